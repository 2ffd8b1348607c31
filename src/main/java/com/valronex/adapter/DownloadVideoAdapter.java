/*
 * Expandable list of downloaded videos grouped by section. The check state for edit mode is stored
 * on each DownloadInfo and group, and toggleChild and setSelectAll change it and redraw the list.
 * checkedGroup and checkedChild record one played item, which is highlighted only outside edit
 * mode. setChecked and setEditMode only store their value and do not refresh the list themselves,
 * so the caller has to trigger a redraw.
 */
package com.valronex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.DownloadVideoGroup;

import java.util.ArrayList;

/**
 * 已下载视频列表的适配器：按小节分组，子项为已下载的视频。编辑模式下每行显示勾选框，
 * 勾选状态存放在 DownloadInfo 上；非编辑模式下高亮最近点击的一项。
 */
public class DownloadVideoAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final ArrayList<DownloadVideoGroup> groups;
    private final LayoutInflater inflater;
    private boolean editMode;
    /**
     * The value -1 means no item is highlighted; it stays that way until setChecked is called.
     */
    private int checkedGroup = -1;
    private int checkedChild = -1;

    public DownloadVideoAdapter(Context context, ArrayList<DownloadVideoGroup> groups) {
        this.context = context;
        this.groups = groups;
        this.inflater = LayoutInflater.from(context);
    }

    /** 标记当前点击（播放）的一项 */
    public void setChecked(int groupPosition, int childPosition) {
        // This does not call notifyDataSetChanged, so the highlight appears on the next redraw.
        checkedGroup = groupPosition;
        checkedChild = childPosition;
    }

    /** 编辑模式下切换一项的勾选状态 */
    public void toggleChild(int childPosition, int groupPosition) {
        // The child position comes before the group position here, the opposite order from the
        // rest of the adapter.
        groups.get(groupPosition).getChildItem(childPosition).toggle();
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        // This does not refresh the list; the checkbox and highlight change only when the rows are
        // bound again.
        this.editMode = editMode;
    }

    /** 全选或全不选 */
    public void setSelectAll(boolean selectAll) {
        for (DownloadVideoGroup group : groups) {
            // Both the group flag and every child flag are set, so a later toggle on a single
            // child starts from the select-all state.
            group.setChecked(selectAll);
            for (int i = 0; i < group.getChildrenCount(); i++) {
                group.getChildItem(i).setChecked(selectAll);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getChildrenCount();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getChildItem(childPosition);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloaded_video_group, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(R.id.group_title);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        title.setText(groups.get(groupPosition).getTitle());
        arrow.setBackgroundResource(isExpanded ? R.mipmap.arrow_bottom : R.mipmap.arrow_right_big);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_downloaded_video_child, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.check_box);
        TextView name = (TextView) convertView.findViewById(R.id.video_name);
        TextView playStatus = (TextView) convertView.findViewById(R.id.play_status);
        DownloadInfo info = groups.get(groupPosition).getChildItem(childPosition);

        // The checkbox keeps its checked value from DownloadInfo even while hidden, so leaving
        // edit mode and coming back shows the same choices.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(info.isChecked());
        name.setText(info.getTitle());
        // 1 观看中（已开始），2 已看完
        if (info.getVideoPlayStatus() == 2) {
            playStatus.setText("已看完");
        } else if (info.getVideoPlayStatus() == 1) {
            playStatus.setText("观看中");
        } else {
            // Any status other than 1 or 2, including 0, is shown as not watched.
            playStatus.setText("未观看");
        }
        // Edit mode turns off the highlight; for example, after setChecked(0, 2) the third video
        // of the first group is in the main color only when not editing.
        if (!editMode && groupPosition == checkedGroup && childPosition == checkedChild) {
            name.setTextColor(context.getResources().getColor(R.color.main_color));
        } else {
            // The color is reset on every bind, so a recycled row does not keep the highlight of
            // the item it showed before.
            name.setTextColor(Color.parseColor("#333333"));
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children must be selectable so that taps reach the list's child click listener for
        // playing or toggling.
        return true;
    }
}
