/*
 * Binds one downloaded-course row. A nonzero goodsId marks a course: its videos are fetched from
 * DataSet by goodsId, the row shows the remote cover, and a click opens
 * DownloadedCourseDetailActivity. A goodsId of 0 marks live-plan downloads: videos are fetched by
 * liveId, a fixed cover is used, and a click opens PlanVideoDownloadDetailActivity. Both branches
 * count only videos whose stored size is positive, and sum those sizes for the capacity label.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.SimpleRecyclerAdapter;
import com.valronex.bxg_flutter_app.activity.base.SimpleViewHolder;
import com.valronex.bxg_flutter_app.bean.DownloadGoodsInfoBean;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * 已下载课程列表ViewHolder
 */
public class DownloadCourseViewHolder extends SimpleViewHolder<DownloadGoodsInfoBean> {

    private ImageView imgCover; //封面图
    private TextView tvCourseName; //课程名称
    private TextView tvDes; //描述 视频个数
    private TextView tvSize; //容量

    private RelativeLayout relDelete;
    private TextView tvDelete;

    private LinearLayout swipeItemLayout;

    /**
     * Views are looked up once here and reused on every bind.
     */
    public DownloadCourseViewHolder(View itemView, SimpleRecyclerAdapter<DownloadGoodsInfoBean> adapter) {
        super(itemView, adapter);
        initView(itemView);
    }

    @Override
    protected void refreshView(DownloadGoodsInfoBean data) {
        // Calls the base class first so its own binding runs before this row's fields are filled.
        super.refreshView(data);
        //判断goodsId是否为0，不为0表示是课程，ID为0表示有直播课
        if (data.goodsId != 0) {
            //计算课程下所有下载完成视频的个数与文件大小
            List<DownloadVideoInfoBean> list = DataSet.selectVideosByGoodsId(data.goodsId);
            // A size above 0 is taken to mean the video's file size has been recorded; a 0 entry
            // is skipped in both the count and the total. Sizes 0, 1000 and 2500 give count 2 and
            // size 3500 bytes.
            int count = 0;
            long size = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).size > 0) {
                    size = size + list.get(i).size;
                    count++;
                }
            }

            //加载封面图
            Glide.with(getContext()).load(data.goodsLogo).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4))))  //圆角
                    .placeholder(R.mipmap.download_default_cover).into(imgCover);
            tvCourseName.setText(data.goodsName);
            tvDes.setText(count + "个视频");
            tvSize.setText(PhoneUtil.convertBytesToFormattedSize(size));

            // The listener is replaced on every bind so the click always carries the ids of the
            // data now in this row.
            swipeItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DownloadedCourseDetailActivity.class);
                    intent.putExtra("goodsId", data.goodsId);
                    intent.putExtra("courseId", data.courseId);
                    intent.putExtra("name", data.goodsName);
                    getContext().startActivity(intent);
                }
            });
        } else {
            //获取直播的下载视频
            List<DownloadVideoInfoBean> list = DataSet.selectVideosByPlanLiveId(data.liveId);
            // Same tally as the course branch, but over videos stored for this live plan.
            int count = 0;
            long size = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).size > 0) {
                    size = size + list.get(i).size;
                    count++;
                }
            }
            //加载封面图
            Glide.with(getContext()).load(R.mipmap.live_plan_cover).apply(RequestOptions.bitmapTransform(new RoundedCorners(SizeUtils.dp2px(4))))
                  .into(imgCover); //圆角
            tvCourseName.setText(data.liveName);
            tvDes.setText(count + "个视频");
            tvSize.setText(PhoneUtil.convertBytesToFormattedSize(size));
            swipeItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The holder's context is cast to Activity, so the list must be hosted
                    // directly in an Activity or this throws ClassCastException.
                    PlanVideoDownloadDetailActivity.startActivity((Activity)getContext(), data.liveId, data.liveName);
                }
            });
        }
    }

    /**
     * Binds the row's child views by id from item_download.
     */
    private void initView(View view) {
        imgCover = view.findViewById(R.id.img_cover);
        tvCourseName = view.findViewById(R.id.tv_course_name);
        tvDes = view.findViewById(R.id.tv_des);
        tvSize = view.findViewById(R.id.tv_size);
        relDelete = view.findViewById(R.id.rel_delete);
        tvDelete = view.findViewById(R.id.tv_delete);
        swipeItemLayout = view.findViewById(R.id.sl_container);
    }
}
