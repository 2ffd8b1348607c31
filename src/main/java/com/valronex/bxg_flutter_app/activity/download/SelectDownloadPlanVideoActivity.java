/*
 * Lets the user pick recorded videos of a plan from the LivePlayBackInfoBean passed in the intent,
 * and queue them for download. Taps keep two lists in step: selectList holds the chosen beans and
 * downloadConfigList holds one DownloadConfig per bean at the same index. Download-all works in
 * this order: on API levels below 33 it first asks for storage permission. It then checks the
 * network, hands the configs to VodDownloadManager and records each bean in DataSet, which makes
 * it count as downloaded from then on. Finally it shows the new-download dot and, after short
 * delays, resumes downloads and starts DownloadService.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bokecc.common.utils.SharedPreferencesUtils;
import com.bokecc.sdk.mobile.download.DownloadConfig;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.valronex.bxg_flutter_app.bean.LivePlayBackInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.plugin.NativeCallFlutterPlugin;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;
import com.valronex.bxg_flutter_app.widget.IOSStyleDialog;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.util.PermissPopupwindow;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择要下载的视频界面
 * 计划详情页下的录播
 */
public class SelectDownloadPlanVideoActivity extends BaseActivity {
    private ImageView imgBack;
    private ListView listview;
    private TextView tvSelectAll;
    private TextView tvMyDownload;
    private TextView tvDownloadAll;
    private TextView tvRestSize;
    private TextView tvTotalSize;
    private LinearLayout ltOption;
    private int liveId;//直播回放的livedId
    private String liveName;
    /**
     * Index-aligned with selectList. Item-click removal looks up the config by the bean's position
     * in selectList, so both lists must always be changed together and in the same order.
     */
    private final ArrayList<DownloadConfig> downloadConfigList = new ArrayList<>();
    private SelectDownloadPlanAdapter adapter;
    private final List<VideoChildBean> videoList = new ArrayList<>();
    /**
     * The adapter receives this same list object, so it is only ever changed in place with add,
     * remove and clear. notifyDataSetChanged then redraws the check marks.
     */
    private List<VideoChildBean> selectList = new ArrayList<>(); //选中的视频集合
    private View downloadNewDot;
    /**
     * Read from the intent with a default of 0, and passed unchanged into every DownloadConfig
     * built here.
     */
    private int subTitleModel;
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_dwonload_plan_view;
    }

    @Override
    protected void initView() {
        imgBack = this.findViewById(R.id.img_back);
        listview = this.findViewById(R.id.listview);
        tvSelectAll = this.findViewById(R.id.tv_select_all);
        tvMyDownload = this.findViewById(R.id.tv_my_download);
        tvDownloadAll = this.findViewById(R.id.tv_download_all);
        tvRestSize = this.findViewById(R.id.tv_rest_size);
        tvTotalSize = this.findViewById(R.id.tv_total_size);
        imgBack = this.findViewById(R.id.img_back);
        listview = this.findViewById(R.id.listview);
        tvSelectAll = this.findViewById(R.id.tv_select_all);
        tvMyDownload = this.findViewById(R.id.tv_my_download);
        tvRestSize = this.findViewById(R.id.tv_rest_size);
        tvTotalSize = this.findViewById(R.id.tv_total_size);
        tvDownloadAll = this.findViewById(R.id.tv_download_all);
        ltOption = this.findViewById(R.id.lt_option);
        downloadNewDot = this.findViewById(R.id.download_new_dot);

        imgBack.setColorFilter(getResources().getColor(R.color.black));
        initListener();
    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to 0 when the extra is missing. It becomes the key suffix for the video list
        // saved in startDownload.
        liveId = getIntent().getIntExtra("liveId", 0);
        liveName = getIntent().getStringExtra("liveName");
        subTitleModel = getIntent().getIntExtra("subTitleModel", 0);
        // If the bean is missing, initListData calls finish(). That does not stop this method, so
        // countCapacity and judgeDotShow still run.
        initListData();
        countCapacity();
        judgeDotShow();
    }

    private void initListData() {
        // The adapter gets bean.result itself, while videoList is a copy filled in the same order.
        // List positions therefore match, and the item click can use videoList.get(position).
        LivePlayBackInfoBean bean = (LivePlayBackInfoBean) getIntent().getSerializableExtra("bean");
        if(bean != null && bean.result != null) {
            videoList.clear();
            videoList.addAll(bean.result);
            // The adapter is created only once; later calls only refresh it.
            if(adapter == null) {
                adapter = new SelectDownloadPlanAdapter(bean.result, selectList);
                listview.setAdapter(adapter);
            }else {
                adapter.notifyDataSetChanged();
            }
        }else {
            ToastUtil.showToast("视频信息获取失败");
            finish();
        }
    }

    private void initListener() {
        //返回
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //全选
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts as everything selected once the selection reaches the number of videos
                // not yet downloaded. Example: with 5 videos of which 2 are downloaded, the count
                // is 3, so after 3 picks this tap clears both lists. If all videos are downloaded,
                // 0 >= 0 holds and the tap only clears.
                if(selectList.size() >= getUnDownLoadCount()) {
                    tvSelectAll.setText("全选");
                    selectList.clear();
                    downloadConfigList.clear();
                }else {
                    selectAllVideo();
                    tvSelectAll.setText("取消全选");
                }
                // The download-all button is shown only while something is selected; otherwise "my
                // download" takes its place.
                if(selectList.isEmpty()) {
                    tvDownloadAll.setVisibility(View.GONE);
                    tvMyDownload.setVisibility(View.VISIBLE);
                }else {
                    tvDownloadAll.setVisibility(View.VISIBLE);
                    tvMyDownload.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
        //选择下载任务
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VideoChildBean bean = videoList.get(position);
                // Videos already recorded in DataSet cannot be selected.
                if(DataSet.hasInsertPlanVideo(bean.liveId, bean.recordVideoId)) {
                    ToastUtil.showToast("已下载本视频");
                    return;
                }
                if(selectList.contains(bean)) {
                    // The config's index is read while the bean is still in selectList. The bean
                    // is removed afterwards, which keeps both lists aligned.
                    downloadConfigList.remove(selectList.indexOf(bean));
                    selectList.remove(bean);
                }else {
                    selectList.add(bean);
                    // The config uses recordVideoId as the video id and the bean's liveName as the
                    // title.
                    DownloadConfig config = new DownloadConfig(bean.recordVideoId, "", bean.liveName, 0, 0, "", subTitleModel, "", false);
                    downloadConfigList.add(config);
                }

                if(selectList.isEmpty()) {
                    tvDownloadAll.setVisibility(View.GONE);
                    tvMyDownload.setVisibility(View.VISIBLE);
                    judgeDotShow();
                }else {
                    tvDownloadAll.setVisibility(View.VISIBLE);
                    tvMyDownload.setVisibility(View.GONE);
                }

                // When manual picks cover every video not yet downloaded, selectAllVideo rebuilds
                // both lists in videoList order. Example: with 3 videos left, picking the third
                // makes the size equal 3, so both lists are recreated.
                if(selectList.size() == getUnDownLoadCount()) {
                    tvSelectAll.setText("取消全选");
                    selectAllVideo();
                }else {
                    tvSelectAll.setText("全选");
                }
                adapter.notifyDataSetChanged();

            }

        });
        //下载全部
        tvDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 on, no storage permission is requested and the download starts
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    //33及以上不再申请存储权限
                    onClickDownload();
                } else {
                    //权限都通过才能继续下载
                    SharedPreferences mSharedPreferences = MyApplication.context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    // When the stored flag is false, an explanation popup for the download
                    // permission is shown. The permission request below runs either way.
                    boolean hasShownPermissionPopup = mSharedPreferences.getBoolean("flutter." + "permission" + PermissPopupwindow.PermissionType.STORAGE.name(), false);
                    if (!hasShownPermissionPopup) {
                        mSharedPreferences.edit().putBoolean("flutter." + "permission" + PermissPopupwindow.PermissionType.STORAGE.name(), true).apply();
                        PermissPopupwindow.show(SelectDownloadPlanVideoActivity.this, PermissPopupwindow.PermissionType.DOWNLOAD);
                    }

                    // onClickDownload runs only in the granted callback. The popup is dismissed in
                    // both callbacks.
                    PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    onClickDownload();
                                    PermissPopupwindow.disMiss();
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                    ToastUtil.showToast("未开启权限");
                                    PermissPopupwindow.disMiss();
                                }
                            }).request();
                }
            }
        });
        //点击我的下载
        tvMyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the selected beans as downloaded before opening MyDownloadActivity.
                for (VideoChildBean bean : selectList) {
                    bean.isDownload = true;
                }
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(SelectDownloadPlanVideoActivity.this, MyDownloadActivity.class);
                startActivity(intent);
            }
        });
    }

    // 下载全部按钮
    private void onClickDownload() {
        // With no network nothing happens. On a network other than Wi-Fi, without the saved
        // mobile-data consent, a dialog asks first. Cancelling leaves the current selection
        // untouched.
        NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();
        if (type == NetworkUtils.NetworkType.NETWORK_NO) {
            ToastUtil.showToast("无网络，请检查网络设置");
            return;
        }
        if (type != NetworkUtils.NetworkType.NETWORK_WIFI && !TrafficVideoManager.getIsOpenDownLoadVideoByTraffic()) {
            new IOSStyleDialog(SelectDownloadPlanVideoActivity.this, "提示", "是否允许使用移动数据网络下载视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming saves the consent and reports it to Flutter, so the next download
                    // on mobile data skips this dialog.
                    TrafficVideoManager.setIsOpenDownLoadVideoByTraffic(true);
                    NativeCallFlutterPlugin.myFlutterEventPlugin.setTrafficInfoDownloadToFlutter();
                    startDownload();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            }).show();
            return;
        }
        startDownload();
    }

    //开始下载
    private void startDownload() {
        // The configs are handed to the manager before the list is cleared.
        VodDownloadManager.getInstance().insertBatchDownload(downloadConfigList);
        SPUtils.getInstance().put("download_new", true);
        downloadNewDot.setVisibility(View.VISIBLE);
        downloadConfigList.clear();
        tvDownloadAll.setVisibility(View.GONE);
        tvMyDownload.setVisibility(View.VISIBLE);
        ToastUtil.showToast("下载中，可在「我的下载」中查看");
        // insertIntoDataBase reads selectList, so it must run before the selection is cleared.
        // Afterwards hasInsertPlanVideo is true for these videos, and getUnDownLoadCount drops by
        // their number.
        insertIntoDataBase();
        selectList.clear();
        tvSelectAll.setText("全选");
        adapter.notifyDataSetChanged();

        // Both delayed tasks are posted on a view, at 1000 ms and 1500 ms. The isFinishing check
        // skips them if the activity is already closing.
        tvDownloadAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    DataSet.setAllCurrentUserDownloadResume();
                }
            }
        }, 1000);

        tvDownloadAll.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    Intent intent = new Intent(SelectDownloadPlanVideoActivity.this, DownloadService.class);
                    startService(intent);
                }
            }
        }, 1500);

        // Stores the whole videoList as JSON under "videoPlanList" plus liveId. For example,
        // liveId 12 gives the key "videoPlanList12".
        SharedPreferencesUtils.saveString(SelectDownloadPlanVideoActivity.this, "videoPlanList" + liveId, new Gson().toJson(videoList));

    }

    private void judgeDotShow() {
        // startDownload sets "download_new" to true. When the key is missing, SPUtils returns
        // false and the dot is hidden.
        if (SPUtils.getInstance().getBoolean("download_new")) {
            downloadNewDot.setVisibility(View.VISIBLE);
        } else {
            downloadNewDot.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the rows and re-reads the dot flag when the user returns to this screen.
        adapter.notifyDataSetChanged();
        judgeDotShow();
    }


    //全选视频
    private void selectAllVideo() {
        // Both lists are rebuilt from scratch in videoList order, so they stay index-aligned.
        // Downloaded videos are skipped, and the configs here use the bean's liveName as the title.
        selectList.clear();
        downloadConfigList.clear();
        for(VideoChildBean bean : videoList) {
            if(!DataSet.hasInsertPlanVideo(bean.liveId, bean.recordVideoId)) {
                selectList.add(bean);
                DownloadConfig config = new DownloadConfig(bean.recordVideoId, "", bean.liveName, 0, 0, "", subTitleModel, "", false);
                downloadConfigList.add(config);
            }
        }
    }

    //下载写入数据库
    private void insertIntoDataBase() {
        // Records each selected bean together with the page's liveName, then empties the
        // selection.
        for(int i = 0; i < selectList.size(); i++) {
            DataSet.insertPlanVideo(selectList.get(i), liveName);
        }
        selectList.clear();
    }

    /**
     * Calls DataSet for every video on each call, and it is called on every tap, so the count
     * always reflects the current database.
     */
    private int getUnDownLoadCount() {
        int number = 0;
        for(VideoChildBean bean : videoList) {
            if(!DataSet.hasInsertPlanVideo(bean.liveId, bean.recordVideoId)) {
                number++;
            }
        }
        return number;
    }


    /**
     * 计算内存的剩余空间
     */
    public void countCapacity() {
        try {
            long availableSize = PhoneUtil.getAvailableSize();
            long totalSize = PhoneUtil.getTotalSize();
            // The pattern always shows two decimals. Both sizes are divided by 1024 before the "G"
            // label; for example, 51200 becomes "50.00G". Any exception leaves both texts
            // unchanged.
            DecimalFormat df = new DecimalFormat("##0.00");
            tvRestSize.setText(df.format(availableSize / 1024f) + "G");
            tvTotalSize.setText(df.format(totalSize / 1024f) + " G");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
