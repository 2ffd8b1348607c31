package com.valronex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of DownLoadPrepareActivity: groups are the outline's sections and children the videos of
 * each, children.get(i) lining up with groups.get(i). A video row shows its check mark from
 * VideoChild.isChecked; the activity changes the flag on a tap and calls notifyDataSetChanged.
 */
public class DownloadExpandableAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private ArrayList<VideoGroup> groups;
    private ArrayList<List<VideoChild>> children;

    public DownloadExpandableAdapter(Context context, ArrayList<VideoGroup> groups, ArrayList<List<VideoChild>> children) {
        this.inflater = LayoutInflater.from(context);
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The same row as the pinned header that the activity fills in updateHeader.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.glistview_group_with_download, parent, false);
        }
        convertView.findViewById(R.id.downloadTv).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.dian_name)).setText(((VideoGroup) getGroup(groupPosition)).getName());
        convertView.findViewById(R.id.arrow).setBackgroundResource(isExpanded ? R.mipmap.arrow_bottom : R.mipmap.arrow_right_big);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.glistview_child_download, parent, false);
        }
        VideoChild child = (VideoChild) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.video_name)).setText(child.getVideoName());
        ((ImageView) convertView.findViewById(R.id.video_check)).setImageResource(child.isChecked()
                ? R.drawable.checkbox_selected : R.drawable.download_video_unchecked);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable for the activity's OnChildClickListener to be called.
        return true;
    }
}
