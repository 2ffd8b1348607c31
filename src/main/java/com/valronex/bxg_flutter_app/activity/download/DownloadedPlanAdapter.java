/*
 * Shows the downloaded videos of a plan course as a flat list with optional selection marks. It
 * reuses the item_knowledge row layout, hides that layout's hint, status and divider, and shows
 * each video's liveName. Both lists belong to the caller and are read on every getView.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;

import java.util.List;

/**
 * 计划课 已下载视频列表adapter
 */
public class DownloadedPlanAdapter extends BaseAdapter {
    private List<DownloadVideoInfoBean> planVideoList; // 计划课数据
    private List<DownloadVideoInfoBean> selectList; // 选中的数据
    protected boolean showChildIcon; // 显示选择icon

    /**
     * Keeps the caller's lists as they are, so items the caller adds to or removes from selectList
     * show on the next redraw.
     */
    public DownloadedPlanAdapter(List<DownloadVideoInfoBean> planVideoList, List<DownloadVideoInfoBean> selectList, boolean showChildIcon) {
        this.planVideoList = planVideoList;
        this.selectList = selectList;
        this.showChildIcon = showChildIcon;
    }

    /**
     * Only changes the flag; rows update when the list is redrawn.
     */
    public void setShowChildIcon(boolean showChildIcon) {
        this.showChildIcon = showChildIcon;
    }

    @Override
    public int getCount() {
        return planVideoList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new row every time, ignoring the recycled view, so every visibility set below
        // starts from the layout defaults.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge, parent, false);
        ImageView imgPlay = convertView.findViewById(R.id.img_play);
        View viewChildMargin = convertView.findViewById(R.id.line_last);
        TextView tvHint = convertView.findViewById(R.id.tv_hint);
        TextView tvStatus = convertView.findViewById(R.id.tv_status);
        TextView tvKnowledge = convertView.findViewById(R.id.tv_knowledge);
        tvKnowledge.setTypeface(null, Typeface.NORMAL);
        tvHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        viewChildMargin.setVisibility(View.GONE);
        tvKnowledge.setTextColor(parent.getContext().getResources().getColor(R.color.black));
        DownloadVideoInfoBean videoChild = planVideoList.get(position);

        // A row counts as selected when selectList contains its bean by equality.
        if (selectList.contains(planVideoList.get(position))) {
            imgPlay.setImageResource(R.mipmap.icon_download_selext);
        } else {
            imgPlay.setImageResource(R.mipmap.icon_download_unselext);
        }

        tvKnowledge.setText(videoChild.liveName);
        if (showChildIcon) {
            imgPlay.setVisibility(View.VISIBLE);
        } else {
            imgPlay.setVisibility(View.GONE);
        }

        return convertView;
    }
}
