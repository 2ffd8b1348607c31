/*
 * Shows a course catalogue as an expandable list: each group is a phase and each child is a
 * chapter under it. Locked phases show a lock icon and gray title; unlocked ones show an arrow
 * that follows the expanded state. A chapter row is highlighted when any video in its nested
 * children has the same videoId as currentPlayData. Views are inflated on every call without a
 * parent and without reusing convertView.
 */
package com.valronex.bxg_flutter_app.activity.play;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.CourseCatalogueBean;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;

import java.util.List;

public class DirectoryAdapter extends BaseExpandableListAdapter {

    /**
     * Every phase's children list must be non-null, since the counts and lookups dereference it
     * directly.
     */
    private List<CourseCatalogueBean.CourseCatalogueData> phaseList;
    private Context context;
    /**
     * Must be non-null; getChildView reads its videoId for every chapter row.
     */
    private VideoChildBean currentPlayData;

    public DirectoryAdapter(List<CourseCatalogueBean.CourseCatalogueData> phaseList, VideoChildBean currentPlayData, Context context) {
        this.phaseList = phaseList;
        this.context = context;
        this.currentPlayData = currentPlayData;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return phaseList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return phaseList.get(groupPosition).children.size();
    }

    @Override
    public CourseCatalogueBean.CourseCatalogueData getGroup(int groupPosition) {
        return phaseList.get(groupPosition);
    }

    @Override
    public VideoChapterBean getChild(int groupPosition, int childPosition) {
        return phaseList.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are all 0 and hasStableIds returns false, so the list cannot identify rows by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_section, null, false);
        TextView tv_section = view.findViewById(R.id.tv_section);
        tv_section.setTypeface(null, Typeface.BOLD);
        ImageView img_arrow = view.findViewById(R.id.img_arrow);
        // A phaseLockStatus of 0 means the lock icon replaces the arrow, so the expanded state is
        // ignored for that group.
        if (phaseList.get(groupPosition).phaseLockStatus == 0) {
            img_arrow.setImageResource(R.mipmap.icon_phase_lock);
            tv_section.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            tv_section.setTextColor(context.getResources().getColor(R.color.black));
            if (isExpanded) {
                // The arrow points down when the group is expanded and up when it is collapsed.
                img_arrow.setImageResource(R.mipmap.arrow_gray_down);
            } else {
                img_arrow.setImageResource(R.mipmap.arrow_gray_up);
            }
        }
        tv_section.setText(phaseList.get(groupPosition).numName);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge, null, false);
        ImageView img_play = view.findViewById(R.id.img_play);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        RelativeLayout lt_container = view.findViewById(R.id.lt_container);
        VideoChapterBean videoChapterBean = phaseList.get(groupPosition).children.get(childPosition);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);

        // Highlight the chapter that contains the video currently playing
        videoChapterBean.isCateSelect = false;
        // The scan writes isCateSelect back into the shared bean, and it is reset to false just
        // above so a previous match cannot persist. A third-level entry with null children is
        // skipped, and the entries after it are still checked.
        for (VideoChapterBean.ThirdChildData thirdChildData : videoChapterBean.children) {
            if (thirdChildData.children == null) {
                continue;
            } else {
                for (VideoChildBean child : thirdChildData.children) {
                    // After the first match, the inner test skips further comparisons, but the
                    // loops still run to the end.
                    if (!videoChapterBean.isCateSelect) {
                        if (child.videoId == currentPlayData.videoId) {
                            videoChapterBean.isCateSelect = true;
                        }
                    }
                }
            }
        }
        if (videoChapterBean.isCateSelect) {
            lt_container.setBackground(context.getResources().getDrawable(R.drawable.gradient_f00059ff_2_ffffff));
        } else {
            lt_container.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        int catalogueType = videoChapterBean.catalogueType;
        // For type 3 the hint stays visible and the title gets weight 1 in a wrap-content layout.
        // For all other types the hint is hidden and the title is black.
        if (catalogueType == 3) {
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.gray));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tv_knowledge.setLayoutParams(layoutParams);
        } else {
            tv_hint.setVisibility(View.GONE);
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The play icon and status are hidden for every chapter row in this list, whatever the
        // type.
        img_play.setVisibility(View.GONE);
        tv_status.setVisibility(View.GONE);
        tv_knowledge.setTypeface(Typeface.create(Typeface.DEFAULT ,Typeface.NORMAL));
        tv_knowledge.setText(videoChapterBean.numName);
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every chapter row reports itself selectable, including rows in locked phases.
        return true;
    }
}
