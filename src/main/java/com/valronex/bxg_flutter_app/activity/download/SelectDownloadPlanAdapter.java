/*
 * Lists a plan's videos for picking downloads, showing each video's liveName with one of three
 * icons: already downloaded, selected, or not selected. list and selectList are public and kept by
 * reference, so the caller changes a row's icon by changing selectList and then calling
 * notifyDataSetChanged.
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
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.utils.DataSet;

import java.util.List;

public class SelectDownloadPlanAdapter extends BaseAdapter {
    public List<VideoChildBean> list;
    public List<VideoChildBean> selectList;

    public SelectDownloadPlanAdapter(List<VideoChildBean> list, List<VideoChildBean> selectList) {
        this.list = list;
        this.selectList = selectList;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns null and getItemId returns 0, so callers must read rows straight from
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is ignored, so nothing from a reused
        // row carries over; the hint and divider are always hidden.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_knowledge, parent, false);
        ImageView imgPlay = convertView.findViewById(R.id.img_play);
        View view_line = convertView.findViewById(R.id.line_last);
        TextView tvHint = convertView.findViewById(R.id.tv_hint);
        TextView tvStatus = convertView.findViewById(R.id.tv_status);
        TextView tvKnowledge = convertView.findViewById(R.id.tv_knowledge);
        tvKnowledge.setTypeface(null, Typeface.NORMAL);
        tvHint.setVisibility(View.GONE);
        view_line.setVisibility(View.GONE);
        tvKnowledge.setTextColor(parent.getContext().getResources().getColor(R.color.black));

        VideoChildBean bean = list.get(position);
        // The download check runs first, so a video that DataSet reports for this liveId and
        // recordVideoId shows the downloaded icon even while it is in selectList.
        if (DataSet.hasInsertPlanVideo(bean.liveId, bean.recordVideoId)) {
            imgPlay.setImageResource(R.mipmap.icon_has_download);
        } else if (selectList.contains(bean)) {
            imgPlay.setImageResource(R.mipmap.icon_download_selext);
        } else {
            imgPlay.setImageResource(R.mipmap.icon_download_unselext);
        }
        tvKnowledge.setText(bean.liveName);
        return convertView;
    }
}
