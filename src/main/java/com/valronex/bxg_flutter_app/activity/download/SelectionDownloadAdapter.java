/*
 * Adapts a list of section groups, each holding its videos, into an expandable list for picking
 * videos to download. Group rows show an optional chapter header and the section title. Child rows
 * show the video title and an icon for its download state. For each child, DataSet is looked up by
 * goodsId, a video id and an "expand" or "path" key. A stored video gets the downloaded icon;
 * otherwise membership in the shared selectList picks the selected or unselected icon. selectList
 * is held by reference, so changes made by the caller show only when rows are redrawn.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.utils.DataSet;

import java.util.List;

/**
 * 章节目录列表
 */

public class SelectionDownloadAdapter extends BaseExpandableListAdapter {

    protected Context context;

    /**
     * One entry per group; each entry's children list must be non-null, because counts and child
     * lookups read it directly.
     */
    protected List<VideoChapterBean.ThirdChildData> list;

    /**
     * Checked with contains, so whether a child shows as selected depends on VideoChildBean
     * equality.
     */
    protected List<VideoChildBean> selectList;

    /**
     * Chooses the lookup key passed to DataSet: "expand" when true, "path" when false.
     */
    protected boolean isExpandVideo;

    /**
     * Passed to every DataSet lookup, so download state is scoped to this goods id.
     */
    protected int goodsId;

    public SelectionDownloadAdapter(Context context, boolean isExpandVideo, int goodsId, List<VideoChapterBean.ThirdChildData> list, List<VideoChildBean> selectList) {
        this.context = context;
        this.isExpandVideo = isExpandVideo;
        this.selectList = selectList;
        this.list = list;
        this.goodsId = goodsId;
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
    public VideoChapterBean.ThirdChildData getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public VideoChildBean getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).children.get(childPosition);
    }

    /**
     * Every group and child id is 0 and hasStableIds is false, so the list cannot tell rows apart
     * by id.
     */
    @Override
    public long getGroupId(int groupPosition) {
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
        // A new row is inflated on every call and convertView is ignored, so no state carries over
        // from a recycled row.
        View view = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        View line_header = view.findViewById(R.id.line_header);
        ImageView img_arrow = view.findViewById(R.id.img_arrow);

        // Expanded groups show the down arrow and collapsed groups show the up arrow.
        if (isExpanded) {
            img_arrow.setImageResource(R.mipmap.arrow_gray_down);
        } else {
            img_arrow.setImageResource(R.mipmap.arrow_gray_up);
        }

        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);
        LinearLayout lt_chapter = view.findViewById(R.id.lt_chapter);
        LinearLayout lt_knowledge = view.findViewById(R.id.lt_knowledge);
        //章节布局
        TextView tv_stage = view.findViewById(R.id.tv_stage);
        TextView tv_chapter_hint = view.findViewById(R.id.tv_chapter_hint);
        lt_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        VideoChapterBean.ThirdChildData data = list.get(groupPosition);
        // A non-null firstChapterBean puts the chapter header above this section. The divider
        // above the header is hidden for group 0, so the list has no line at its top.
        if (data.firstChapterBean != null) {
            if (groupPosition == 0) {
                line_header.setVisibility(View.GONE);
            } else {
                line_header.setVisibility(View.VISIBLE);
            }
            lt_chapter.setVisibility(View.VISIBLE);
            // With an empty phaseName the header is just numName; otherwise it reads "phaseName ·
            // numName".
            if (TextUtils.isEmpty(data.firstChapterBean.phaseName)) {
                tv_stage.setText(data.firstChapterBean.numName);
            } else {
                tv_stage.setText(data.firstChapterBean.phaseName + " · " + data.firstChapterBean.numName);
            }
        } else {
            lt_chapter.setVisibility(View.GONE);
        }

        // For type 3 the title is grayed and given weight 1, and lt_knowledge is hidden. tv_hint
        // stays visible only in this branch.
        if (data.catalogueType == 3) {//试卷
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.gray));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            tv_knowledge.setLayoutParams(layoutParams);
            lt_knowledge.setVisibility(View.GONE);
        } else {
            lt_knowledge.setVisibility(View.VISIBLE);
            tv_hint.setVisibility(View.GONE);
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.black));
        }
        // The status label is always hidden in this picker.
        tv_status.setVisibility(View.GONE);
        tv_knowledge.setText(data.numName);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge, parent, false);
        ImageView img_play = view.findViewById(R.id.img_play);
        View line_last = view.findViewById(R.id.line_last);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        TextView tv_status = view.findViewById(R.id.tv_status);
        tv_status.setVisibility(View.GONE);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);
        tv_knowledge.setTypeface(null, Typeface.NORMAL);//恢复普通字体
        VideoChildBean data = list.get(groupPosition).children.get(childPosition);
        tv_hint.setVisibility(View.GONE);

        //判断下一项是不是子列表，如果是，最后一项也要显示分割线
        boolean isNextChapter = true;
        // isNextChapter turns false only when a following group exists and does not start a new
        // chapter. Example: groups [A with a header, B without]. For A's last child, 0 < 1 and B
        // has no header, so the divider below it is shown. For B's last child, B is the last
        // group, so the divider stays hidden.
        if (groupPosition < list.size() - 1 && list.get(groupPosition + 1).firstChapterBean == null) {
            isNextChapter = false;
        }
        if (childPosition == list.get(groupPosition).children.size() - 1 && groupPosition != list.size() - 1 && !isNextChapter) {
            line_last.setVisibility(View.VISIBLE);
        } else {
            line_last.setVisibility(View.GONE);
        }
        tv_knowledge.setTextColor(context.getResources().getColor(R.color.black));
        VideoChildBean videoChildBean = list.get(groupPosition).children.get(childPosition);
        // When videoId is 0, recordVideoId is used; otherwise ccVideoId is used. The returned bean
        // must be non-null, and a videoId other than 0 means it is already stored.
        DownloadVideoInfoBean dbBean = DataSet.hasInsertVideoByCcVideoId(goodsId, videoChildBean.videoId == 0 ? videoChildBean.recordVideoId : videoChildBean.ccVideoId, isExpandVideo ? "expand" : "path");
        if (dbBean.videoId != 0) {//已经下载过
            img_play.setImageResource(R.mipmap.icon_has_download);
        } else {
            // Already-stored videos skip this check, so they show the downloaded icon even if they
            // are in selectList.
            if (selectList.contains(videoChildBean)) {//已经选中
                img_play.setImageResource(R.mipmap.icon_download_selext);
            } else {
                img_play.setImageResource(R.mipmap.icon_download_unselext);
            }
        }
        tv_knowledge.setText(data.numName);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
