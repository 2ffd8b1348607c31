/*
 * Shows a two-level live-course catalogue. Groups are VideoChapterBean stages, and children are
 * their ThirdChildData sessions. Group rows show the stage title and, for some catalogue types, a
 * hint that the item must be opened on PC. Child rows show the session title, a start–end time, a
 * live or playback badge, and a blue title for the session marked isPlaying. Every call reads the
 * shared list directly, so each group's children list must be non-null.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;

import java.util.List;

/**
 * 目录列表
 */

class LiveCourseListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<VideoChapterBean> list;

    public LiveCourseListAdapter(Context context, List<VideoChapterBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return list.get(groupPosition).children.size();
    }

    @Override
    public VideoChapterBean getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public VideoChapterBean.ThirdChildData getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All ids are 0 and are not stable.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // A new view is inflated on every call, and convertView is ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_stage, parent, false);
        TextView tv_stage = view.findViewById(R.id.tv_stage);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        VideoChapterBean data = list.get(groupPosition);
        // With an empty phaseName the title is numName alone; otherwise it is "phaseName ·
        // numName".
        if (TextUtils.isEmpty(data.phaseName)) {
            tv_stage.setText(data.numName);
        } else {
            tv_stage.setText(data.phaseName + " · " + data.numName);
        }
        // Type 3 asks the user to finish the paper on PC, and types 6, 7 and 11 ask them to view
        // it on PC. Every other type clears the hint.
        if (data.catalogueType == 3) {//试卷
            tv_hint.setText("请去PC端完成试卷");
        } else if (data.catalogueType == 6 || data.catalogueType == 7 || data.catalogueType == 11) {
            tv_hint.setText("请去PC端查看");
        } else {
            tv_hint.setText("");
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_detail, parent, false);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);
        View view_line = view.findViewById(R.id.view_line);
        VideoChapterBean.ThirdChildData data = list.get(groupPosition).children.get(childPosition);
        // Only the last child of each group shows the divider below it.
        if (childPosition == list.get(groupPosition).children.size() - 1) {
            view_line.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
        }

        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_time = view.findViewById(R.id.tv_time);
        tv_knowledge.setText(data.numName);
        // Only the last five characters of endTime are shown after startTime. endTime must be
        // non-null and at least five characters long, or substring throws.
        tv_time.setText(data.startTime + "-" + data.endTime.substring(data.endTime.length() - 5));
        // The badge appears for playback or when either live status is 1. Only the live case
        // replaces its text and styling, so a playback-only session keeps the layout's default
        // badge.
        if (data.playBackFlag || data.liveRealStatus == 1 || data.livePlanStatus == 1) {
            tv_status.setVisibility(View.VISIBLE);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        if (data.liveRealStatus == 1 || data.livePlanStatus == 1) {
            tv_status.setText("直播中");
            tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_r_4_s_blue));
            tv_status.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Titles are set to blue or black explicitly, so each row reflects only its own isPlaying
        // flag.
        if (data.isPlaying){
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.blue));
        }else {
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.black));
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
