/*
 * Shows one chapter's sections as groups and the items of each section as children of an
 * expandable list. A group header can also open a chapter banner when its firstChapterBean is set.
 * Each child is styled from three things: its isPlaying flag, its status code and its
 * catalogueType. Divider visibility depends on the neighboring groups: the line under a group's
 * last child is drawn only when the next group continues the same chapter. Views are inflated on
 * every call, so every property that varies between states is set explicitly.
 */
package com.valronex.bxg_flutter_app.activity.play;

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

import com.blankj.utilcode.util.SizeUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class ExpandedChapterAdapter extends BaseExpandableListAdapter {

    /**
     * Each section's children list must be non-null; counts, lookups and the divider check in
     * getChildView all dereference it.
     */
    private List<VideoChapterBean.ThirdChildData> list;
    private Context context;

    public ExpandedChapterAdapter(Context context, List<VideoChapterBean.ThirdChildData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public boolean hasStableIds() {
        return false;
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

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are constant 0 with hasStableIds false, so rows are not identified by id.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView , ViewGroup parent) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_section, parent, false);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        View line_header = view.findViewById(R.id.line_header);
        ImageView img_arrow = view.findViewById(R.id.img_arrow);
        // The arrow points down while expanded and up while collapsed.
        if (isExpanded) {
            img_arrow.setImageResource(R.mipmap.arrow_gray_down);
        } else {
            img_arrow.setImageResource(R.mipmap.arrow_gray_up);
        }
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);
        LinearLayout lt_chapter = view.findViewById(R.id.lt_chapter);
        LinearLayout lt_knowledge = view.findViewById(R.id.lt_knowledge);
        TextView tv_stage = view.findViewById(R.id.tv_stage);
        TextView tv_chapter_hint= view.findViewById(R.id.tv_chapter_hint);
        // The empty listener makes the banner clickable, so a tap on it is consumed by the banner
        // rather than passed to the row beneath.
        lt_chapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        VideoChapterBean.ThirdChildData section = list.get(groupPosition);
        if (section.firstChapterBean != null) {
            // The separator above a banner is hidden only for the first group, so the list does
            // not start with a line.
            if (groupPosition == 0) {
                line_header.setVisibility(View.GONE);
            } else {
                line_header.setVisibility(View.VISIBLE);
            }
            lt_chapter.setVisibility(View.VISIBLE);
            // An empty or null phaseName shows only numName; otherwise the text is "phaseName ·
            // numName".
            if (TextUtils.isEmpty(section.firstChapterBean.phaseName)) {
                tv_stage.setText(section.firstChapterBean.numName);
            } else {
                tv_stage.setText(section.firstChapterBean.phaseName + " · " + section.firstChapterBean.numName);
            }
        }else {
            lt_chapter.setVisibility(View.GONE);
        }

       // For type 3 the PC-side hint is shown and the knowledge row is removed. The stage text
       // takes the remaining width with weight 1, a 20dp right margin and a 160dp cap, so the hint
       // beside it keeps its space.
       if (section.catalogueType == 3){
           tv_chapter_hint.setVisibility(View.VISIBLE);
           tv_chapter_hint.setText("请去PC端完成试卷");
           tv_stage.setMaxWidth(SizeUtils.dp2px(160));
           lt_knowledge.setVisibility(View.GONE);
           LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
           layoutParams.weight = 1;
           layoutParams.rightMargin = SizeUtils.dp2px(20);
           tv_stage.setLayoutParams(layoutParams);
       }else {
           tv_chapter_hint.setVisibility(View.GONE);
           lt_knowledge.setVisibility(View.VISIBLE);
           tv_hint.setVisibility(View.GONE);
           tv_knowledge.setTextColor(context.getResources().getColor(R.color.black));
       }

        // Status is hidden on every group header; only child rows show progress.
        tv_status.setVisibility(View.GONE);
        tv_knowledge.setText(section.numName);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_knowledge, parent, false);
        ImageView img_play = view.findViewById(R.id.img_play);
        View line_last = view.findViewById(R.id.line_last);
        TextView tv_hint = view.findViewById(R.id.tv_hint);
        TextView tv_status = view.findViewById(R.id.tv_status);
        TextView tv_knowledge = view.findViewById(R.id.tv_knowledge);
        tv_knowledge.setTypeface(null, Typeface.NORMAL);
        VideoChildBean videoBean = list.get(groupPosition).children.get(childPosition);
        int catalogueType = videoBean.catalogueType;
        // This is true when a following group exists and begins a new chapter, which has its own
        // banner separator.
        boolean nextIsChapter = false;
        if (groupPosition < list.size() - 1) {
            if (list.get(groupPosition + 1).firstChapterBean != null) {
                nextIsChapter = true;
            }
        }

        // The bottom line is shown only under the last child of a group that is not the final
        // group and is not followed by a chapter banner. Example: with groups 0–2 where group 2
        // has firstChapterBean, group 0's last child shows the line and group 1's last child does
        // not.
        if (childPosition == list.get(groupPosition).children.size() - 1 && groupPosition != list.size() - 1 && !nextIsChapter) {
            line_last.setVisibility(View.VISIBLE);
        } else {
            line_last.setVisibility(View.GONE);
        }

        // For a playing item the icon is the blue-tinted GIF, whatever the type, and the status is
        // fixed to the in-progress label.
        if (videoBean.isPlaying){
            tv_hint.setVisibility(View.GONE);
            Glide.with(context).asGif().load(R.mipmap.video_cell_icon_isplaying_gif_white).into(img_play);
            img_play.setColorFilter(context.getResources().getColor(R.color.blue));
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.blue));
            tv_status.setTextColor(context.getResources().getColor(R.color.blue));
            tv_status.setText("学习中");
        }else {
            // Status "0" clears the text, "1" and "2" map to the unfinished and finished labels,
            // and any other value leaves the layout's default text.
            if (TextUtils.equals(videoBean.status, "0")) {
                tv_status.setText("");
            } else if (TextUtils.equals(videoBean.status, "1")) {
                tv_status.setText("未学完");
            } else if (TextUtils.equals(videoBean.status, "2")) {
                tv_status.setText("已学完");
            }
            tv_knowledge.setTextColor(context.getResources().getColor(R.color.black));
            // Types 6, 10 and 7/11/12/13 get their own icons and keep the hint visible; all other
            // types use the video icon with no hint.
            if (catalogueType == 6) {
                tv_hint.setVisibility(View.VISIBLE);
                img_play.setImageResource(R.mipmap.icon_unit_test);
            } else if (catalogueType == 7 || catalogueType == 11 || catalogueType == 12 || catalogueType == 13) {
                tv_hint.setVisibility(View.VISIBLE);
                img_play.setImageResource(R.mipmap.icon_course_practice);
            } else if (catalogueType == 10) {
                tv_hint.setVisibility(View.VISIBLE);
                img_play.setImageResource(R.mipmap.icon_file);
            } else {
                tv_hint.setVisibility(View.GONE);
                img_play.setImageResource(R.mipmap.playing_select_n);
            }
        }

        // This chain runs whatever the isPlaying value. Types 6 and 7 replace the title with a
        // fixed label, and types 11–13 prefix numName. All five hide the status and fit the title
        // on one line within 130dp. Other types show numName over up to two lines within 260dp,
        // with the status visible.
        if (catalogueType == 6) {
            tv_knowledge.setText("单元测试");
            tv_status.setVisibility(View.GONE);
            tv_knowledge.setMaxLines(1);
            tv_knowledge.setMaxWidth(SizeUtils.dp2px(130));
        } else if (catalogueType == 7) {
            tv_knowledge.setText("课后练习");
            tv_status.setVisibility(View.GONE);
            tv_knowledge.setMaxLines(1);
            tv_knowledge.setMaxWidth(SizeUtils.dp2px(130));
        } else if (catalogueType == 11) {
            tv_knowledge.setText("测试 · " + videoBean.numName);
            tv_status.setVisibility(View.GONE);
            tv_knowledge.setMaxLines(1);
            tv_knowledge.setMaxWidth(SizeUtils.dp2px(130));
        } else if (catalogueType == 12) {
            tv_knowledge.setText("练习 · " + videoBean.numName);
            tv_status.setVisibility(View.GONE);
            tv_knowledge.setMaxLines(1);
            tv_knowledge.setMaxWidth(SizeUtils.dp2px(130));
        } else if (catalogueType == 13) {
            tv_knowledge.setText("考试 · " + videoBean.numName);
            tv_status.setVisibility(View.GONE);
            tv_knowledge.setMaxLines(1);
            tv_knowledge.setMaxWidth(SizeUtils.dp2px(130));
        } else {
            tv_knowledge.setText(videoBean.numName);
            tv_status.setVisibility(View.VISIBLE);
            tv_knowledge.setMaxLines(2);
            tv_knowledge.setMaxWidth(SizeUtils.dp2px(260));
        }
        return view;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every item row reports itself selectable, including test and file types.
        return true;
    }

}
