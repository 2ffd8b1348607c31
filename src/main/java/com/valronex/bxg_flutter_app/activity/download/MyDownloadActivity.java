/*
 * Entry page for downloads. It shows a row with the number of unfinished downloads, and tapping
 * that row opens DownloadingActivity. Below it is a list of downloaded courses and video plans.
 * initData rebuilds the count and the list from DataSet and toggles the headers and the empty
 * view. It runs again in onRestart, so the page refreshes on return. Every onResume starts
 * DownloadService and asks DataSet to delete videos without a path.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.valronex.bxg_flutter_app.bean.DownloadGoodsInfoBean;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.utils.DataSet;

import java.util.ArrayList;
import java.util.List;

public class MyDownloadActivity extends BaseActivity {
    private ImageView imgBack;
    private TextView tvTitle;
    private TextView tvDownloading, tvDownloaded;
    private LinearLayout ltDownloading;
    private TextView tvDes;
    private LinearLayout ltEmptyView;
    private RecyclerView recyclerview;
    /**
     * Rebuilt on every initData call. The adapter gets this same list in initView and again after
     * each rebuild.
     */
    private List<DownloadGoodsInfoBean> downloadGoodsInfoList = new ArrayList<>();
    private DownloadCourseAdapter adapter = new DownloadCourseAdapter();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_download;
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvDownloading = (TextView) findViewById(R.id.tv_downloading);
        ltDownloading = (LinearLayout) findViewById(R.id.lt_downloading);
        tvDes = (TextView) findViewById(R.id.tv_des);
        tvDownloaded = (TextView) findViewById(R.id.tv_downloaded);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        ltEmptyView = (LinearLayout) findViewById(R.id.lt_extend_empty_view);
        imgBack.setColorFilter(getResources().getColor(R.color.black));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ltDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyDownloadActivity.this, DownloadingActivity.class));
            }
        });
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter.setListData(downloadGoodsInfoList);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Sets the download_new flag in SPUtils to false every time the page loads its data.
        SPUtils.getInstance().put("download_new", false);
        // The downloading row, the headers and the remaining-count text depend only on this count.
        // For example, 3 gives 剩余3个视频, and 0 hides the whole row.
        int downloadingNum = DataSet.getAllCurrentUserDownloading().size();
        if (downloadingNum > 0) {
            ltDownloading.setVisibility(View.VISIBLE);
            tvDownloaded.setVisibility(View.VISIBLE);
            tvDownloading.setVisibility(View.VISIBLE);
            tvDes.setText("剩余" + downloadingNum + "个视频");
        } else {
            ltDownloading.setVisibility(View.GONE);
            tvDownloaded.setVisibility(View.GONE);
            tvDownloading.setVisibility(View.GONE);
        }

        downloadGoodsInfoList.clear();
        // A course is listed only if at least one of its videos has size > 0. The labelled block
        // lets break out stop at the first such video, so each goods entry is added at most once.
        // For example, video sizes 0, 120, 300 add it at the 120 video.
        for (DownloadGoodsInfoBean item : DataSet.selectCourseAll()) {
            out:
            {
                for (DownloadVideoInfoBean videoInfoBean : DataSet.selectVideosByGoodsId(item.goodsId)) {
                    if (videoInfoBean.size > 0) {
                        downloadGoodsInfoList.add(item);
                        break out;
                    }
                }
            }
        }
        // Video plans follow the same rule, looked up by liveId instead of goodsId, and are
        // appended after the courses.
        for (DownloadGoodsInfoBean item : DataSet.selectVideoPlanAll()) {
            out:
            {
                for (DownloadVideoInfoBean videoInfoBean : DataSet.selectVideosByPlanLiveId(item.liveId)) {
                    if (videoInfoBean.size > 0) {
                        downloadGoodsInfoList.add(item);
                        break out;
                    }
                }
            }

        }
        // Overrides the tvDownloaded visibility set above, so this header follows the downloaded
        // list and not the downloading count.
        if (downloadGoodsInfoList.isEmpty()) {
            tvDownloaded.setVisibility(View.GONE);
        } else {
            tvDownloaded.setVisibility(View.VISIBLE);
        }
        adapter.setListData(downloadGoodsInfoList);
        adapter.notifyDataSetChanged();
        // The empty view appears only when nothing is downloading and nothing is downloaded.
        if (downloadingNum == 0 && downloadGoodsInfoList.isEmpty()) {
            ltEmptyView.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
        } else {
            ltEmptyView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloading here refreshes the count and the list when the user comes back to this page,
        // for example from DownloadingActivity.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //启动下载服务
        Intent intent = new Intent(this, DownloadService.class);
        // The service is started on every resume, and DataSet.deleteNoPathVideoByCCVideoId also
        // runs each time.
        startService(intent);
        DataSet.deleteNoPathVideoByCCVideoId();
    }
}
