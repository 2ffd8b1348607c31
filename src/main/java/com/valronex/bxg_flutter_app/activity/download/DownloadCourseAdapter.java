/*
 * Creates the row holders for the downloaded-courses list. It inflates item_download and hands
 * each row to DownloadCourseViewHolder, passing the adapter along so the holder can refer back to
 * it.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.SimpleRecyclerAdapter;
import com.valronex.bxg_flutter_app.activity.base.SimpleViewHolder;
import com.valronex.bxg_flutter_app.bean.DownloadGoodsInfoBean;

/**
 * 已下载课程列表Adapter
 */
public class DownloadCourseAdapter extends SimpleRecyclerAdapter<DownloadGoodsInfoBean> {

    @Override
    public SimpleViewHolder<DownloadGoodsInfoBean> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadCourseViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download, parent, false), this);
    }
}
