/*
 * Draws the child rows of an expandable list of downloaded chapter videos, using the context,
 * chapter list and selection list held by SelectionDownloadAdapter. Each child shows its numName,
 * a selected or unselected mark taken from selectList, and a divider after the last child of every
 * chapter except the final one.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;

import java.util.List;

/**
 * 已下载视频列表adapter
 */
public class DownloadedVideoAdapter extends SelectionDownloadAdapter {
    protected boolean showChildIcon; // 显示选择icon

    public DownloadedVideoAdapter(Context context, boolean isExpandVideo, int goodsId,
                                  List<VideoChapterBean.ThirdChildData> list, List<VideoChildBean> selectList) {
        super(context, isExpandVideo, goodsId, list, selectList);
        // Selection icons start visible whatever the isExpandVideo value passed in.
        showChildIcon = true;
    }

    public void setShowChildIcon(boolean showChildIcon) {
        this.showChildIcon = showChildIcon;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // A new row is inflated on each call, so the divider and icon states below are set from
        // scratch.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_knowledge, parent, false);
        ImageView imgPlay = convertView.findViewById(R.id.img_play);
        View viewChildMargin = convertView.findViewById(R.id.line_last);
        TextView tvHint = convertView.findViewById(R.id.tv_hint);
        TextView tvStatus = convertView.findViewById(R.id.tv_status);
        TextView tvKnowledge = convertView.findViewById(R.id.tv_knowledge);
        tvStatus.setVisibility(View.GONE);
        tvKnowledge.setTypeface(null, Typeface.NORMAL);
        VideoChildBean videoChild = list.get(groupPosition).children.get(childPosition);
        tvHint.setVisibility(View.GONE);
        // The divider appears only under a group's last child when that group is not the last.
        // With three groups, the last child of group 0 or 1 gets it, while group 2's last child
        // does not.
        if (childPosition == list.get(groupPosition).children.size() - 1 &&
                !(groupPosition == list.size() - 1)) {
            viewChildMargin.setVisibility(View.VISIBLE);
        } else {
            viewChildMargin.setVisibility(View.GONE);
        }

        tvKnowledge.setTextColor(context.getResources().getColor(R.color.black));

        // Selection is checked by equality of the child bean against selectList.
        if (selectList.contains(list.get(groupPosition).children.get(childPosition))) {
            imgPlay.setImageResource(R.mipmap.icon_download_selext);
        } else {
            imgPlay.setImageResource(R.mipmap.icon_download_unselext);
        }

        // The row title is the child's numName field.
        tvKnowledge.setText(videoChild.numName);
        if (showChildIcon) {
            imgPlay.setVisibility(View.VISIBLE);
        } else {
            imgPlay.setVisibility(View.GONE);
        }

        return convertView;
    }
}
