/*
 * Lets the user pick videos from a course catalogue cached in shared preferences and queue them
 * for download. initData reads the intent extras, then initListData parses the cached JSON, sorts
 * chapters from each phase, flattens them into videoList groups whose children are only type 5 or
 * 9, and binds them to an expandable list. Row taps and the select-all button keep selectList and
 * downloadConfigList in step, with one config per selected video at the same index. The download
 * button checks permissions and the network, then startDownload hands the configs to
 * VodDownloadManager, records rows through DataSet, clears the selection and starts
 * DownloadService after a delay.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bokecc.common.utils.SharedPreferencesUtils;
import com.bokecc.sdk.mobile.download.DownloadConfig;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseDownloadActivity;
import com.valronex.bxg_flutter_app.bean.CourseCatalogueBean;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChapterBean;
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

public class SelectDownloadVideoActivity extends BaseDownloadActivity {
    private ImageView imgBack;
    private LinearLayout ltEmptyView, ltOption;
    private ExpandableListView exListview;

    private SelectionDownloadAdapter adapter;              //视频课程适配器
    private TextView tvSelectAll, tvMyDownload, tvDownloadAll, tvRestSize, tvTotalSize;

    /**
     * Keys the cached catalogue JSON and every DataSet lookup; it is 0 when the extra is absent.
     */
    private int goodsId;
    private int courseId;
    /**
     * Read in initListData and passed unchanged into every DownloadConfig built here.
     */
    private int subTitleModel;
    /**
     * Combined with isExpandVideo in getIsLive to choose the live ids (recordVideoId, liveId) or
     * the recorded ids (ccVideoId, videoId).
     */
    private int courseType;
    /**
     * Selects the "expandDataJson" or "dataJson" cache key, and the "expand" or "path" type string
     * used in DataSet lookups and rows.
     */
    private boolean isExpandVideo;

    /**
     * Red dot on the my-download entry, driven by the "download_new" preference and hidden
     * whenever something is selected.
     */
    private View downloadNewDot;

    /**
     * Groups shown by the adapter; after initListData each group's children hold only
     * catalogueType 5 or 9.
     */
    private List<VideoChapterBean.ThirdChildData> videoList = new ArrayList<>();
    /**
     * Parallel to selectList: entry i is the config for selectList element i, and the removal in
     * the row click handler depends on that alignment.
     */
    private ArrayList<DownloadConfig> downloadConfigList = new ArrayList<DownloadConfig>();
    /**
     * Receives the type-2 chapters appended by handleCourseData.
     */
    private List<VideoChapterBean> chapterList = new ArrayList<>();
    private List<CourseCatalogueBean.CourseCatalogueData> phaseList = new ArrayList<>();
    /**
     * Current selection, handed to the adapter when it is constructed and emptied after each
     * download starts.
     */
    private List<VideoChildBean> selectList = new ArrayList<>();

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_select_download_video;
    }

    @Override
    protected void initView() {
        imgBack = (ImageView) findViewById(R.id.img_back);
        ltEmptyView = (LinearLayout) findViewById(R.id.lt_extend_empty_view);
        ltOption = findViewById(R.id.lt_option);
        exListview = (ExpandableListView) findViewById(R.id.ex_listview);
        tvSelectAll = (TextView) findViewById(R.id.tv_select_all);
        tvMyDownload = (TextView) findViewById(R.id.tv_my_download);
        tvRestSize = (TextView) findViewById(R.id.tv_rest_size);
        tvTotalSize = (TextView) findViewById(R.id.tv_total_size);
        tvDownloadAll = (TextView) findViewById(R.id.tv_download_all);
        downloadNewDot = findViewById(R.id.download_new_dot);

        //统一设置返回按钮的颜色为黑色
        imgBack.setColorFilter(getResources().getColor(R.color.black));

        initListener();
    }

    private void initListener() {
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button acts as a toggle. With 3 videos not yet downloaded and 3 selected, it
                // clears both lists; with 2 of 3 selected, it selects all of them.
                if (selectList.size() >= getUnDownLoadCount()) {
                    tvSelectAll.setText("全选");
                    selectList.clear();
                    downloadConfigList.clear();
                } else {
                    selectAllVideo();
                    tvSelectAll.setText("取消全选");
                }

                // The bottom bar shows either the download button, or the my-download entry with
                // its dot, depending on whether anything is selected.
                if (selectList.isEmpty()) {
                    tvDownloadAll.setVisibility(View.GONE);
                    judgeDotShow();
                    tvMyDownload.setVisibility(View.VISIBLE);
                } else {
                    tvDownloadAll.setVisibility(View.VISIBLE);
                    downloadNewDot.setVisibility(View.GONE);
                    tvMyDownload.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();

        // goodsId must be set before initListData, because it forms the cache key and the DataSet
        // queries.
        goodsId = getIntent().getIntExtra("goodsId", 0);
        courseId = getIntent().getIntExtra("courseId", 0);
        courseType = getIntent().getIntExtra("courseType", 0);
        isExpandVideo = getIntent().getBooleanExtra("isExpandVideo", false);
        initListData();

        //显示存储空间
        countCapacity();
        judgeDotShow();
    }

    //判断红点显示
    private void judgeDotShow() {
        // startDownload sets this flag to true; a key that was never stored reads as false, so the
        // dot stays hidden.
        if (SPUtils.getInstance().getBoolean("download_new")) {
            downloadNewDot.setVisibility(View.VISIBLE);
        } else {
            downloadNewDot.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both lists from scratch, taking only videos with no DataSet row (videoId 0) and of
     * type 5 or 9, and adds each bean and its config together so their indices match.
     */
    private void selectAllVideo() {
        selectList.clear();
        downloadConfigList.clear();
        for (VideoChapterBean.ThirdChildData data : videoList) {
            if (data.children == null || data.children.isEmpty()) {
                continue;
            }
            for (VideoChildBean bean : data.children) {
                // Live courses look up rows by recordVideoId and others by ccVideoId, and the type
                // string keeps expand-video rows apart from path rows.
                if (DataSet.hasInsertVideoByCcVideoId(goodsId, getIsLive() ? bean.recordVideoId : bean.ccVideoId, isExpandVideo ? "expand" : "path").videoId == 0
                        && (bean.catalogueType == 5 || bean.catalogueType == 9)) {
                    selectList.add(bean);
                    // For live courses, liveId fills the id slot that videoId fills otherwise.
                    DownloadConfig config = new DownloadConfig(getIsLive() ? bean.recordVideoId : bean.ccVideoId, "", bean.numName, 0, getIsLive() ? bean.liveId : bean.videoId, "", subTitleModel, "", false);
                    downloadConfigList.add(config);
                }
            }
        }
    }

    /**
     * Counts videos in all groups that have no DataSet row, which is the threshold for "everything
     * selected". It applies no type filter, but by then initListData has already limited children
     * to types 5 and 9.
     */
    private int getUnDownLoadCount() {
        int i = 0;
        for (VideoChapterBean.ThirdChildData data : videoList) {
            if (data.children == null || data.children.isEmpty()) {
                continue;
            }
            for (VideoChildBean bean : data.children) {
                if (DataSet.hasInsertVideoByCcVideoId(goodsId, getIsLive() ? bean.recordVideoId : bean.ccVideoId, isExpandVideo ? "expand" : "path").videoId == 0) {
                    i++;
                }
            }
        }
        return i;
    }

    //非视频类目录数据
    private List<VideoChapterBean> notVideoChapterList = new ArrayList<>();

    /**
     * For each phase whose phaseLockStatus is non-zero and that has chapters, type-2 chapters go
     * to chapterList and all others go to notVideoChapterList; phases with status 0 contribute
     * nothing.
     */
    private void handleCourseData() {
        notVideoChapterList.clear();
        // A phase label is attached only when there is more than one phase, so with a single phase
        // the chapters keep their phaseName.
        boolean showPhase = phaseList.size() > 1;
        for (CourseCatalogueBean.CourseCatalogueData data : phaseList) {
            if (data.children != null && !data.children.isEmpty() && data.phaseLockStatus != 0) {
                for (VideoChapterBean bean : data.children) {
                    if (showPhase) {
                        bean.phaseName = data.phaseNum;
                    }
                    if (bean.catalogueType != 2) {
                        notVideoChapterList.add(bean);
                    } else {
                        chapterList.add(bean);
                    }
                }
            }
        }
    }

    //初始化列表数据
    private void initListData() {
        subTitleModel = getIntent().getIntExtra("subTitleModel", 0);
        //获取数据
        String dataJson = isExpandVideo ? SharedPreferencesUtils.getString(this, "expandDataJson" + goodsId, "{}")
                : SharedPreferencesUtils.getString(this, "dataJson" + goodsId, "{}");//课程目录数据

        List<CourseCatalogueBean.CourseCatalogueData> data = new Gson().fromJson(dataJson, CourseCatalogueBean.class).data;
        //数据为空，显示空界面
        if (data == null || data.isEmpty()) {
            ltEmptyView.setVisibility(View.VISIBLE);
            exListview.setVisibility(View.GONE);
            ltOption.setVisibility(View.GONE);
            return;
        }

        //数据不为空，显示正常界面
        phaseList.clear();
        // phaseList is replaced here, so handleCourseData only ever sees the latest cached data.
        phaseList.addAll(data);
        //处理目录数据
        handleCourseData();
        for (int i = 0; i < chapterList.size(); i++) {
            VideoChapterBean bean = chapterList.get(i);
            if (bean.catalogueType != 2) {
                VideoChapterBean.ThirdChildData data1 = new VideoChapterBean.ThirdChildData();
                VideoChapterBean bean1 = notVideoChapterList.get(0);

                data1.catalogueType = bean1.catalogueType;
                data1.numName = bean1.numName;
                data1.name = bean1.name;
                data1.firstChapterBean = notVideoChapterList.get(0);
                data1.children = new ArrayList<>();
                videoList.add(data1);
                notVideoChapterList.remove(0);
            } else if (chapterList.get(i).children != null && !chapterList.get(i).children.isEmpty()) {
                // Tags the first child group with its chapter through firstChapterBean, then
                // appends all of the chapter's groups to videoList. A chapter without child
                // groups adds nothing.
                chapterList.get(i).children.get(0).firstChapterBean = bean;
                videoList.addAll(chapterList.get(i).children);
            }
        }

        //处理视频列表，过滤掉非视频数据
        for (VideoChapterBean.ThirdChildData data1 : videoList) {
            // Filters each group's children in place, keeping types 5 and 9; for example, children
            // of types 5, 3, 9 become 5, 9. Groups without children stay in the list as headers
            // only.
            if (data1.children == null || data1.children.isEmpty()) {
                continue;
            }
            List<VideoChildBean> list = new ArrayList<>();
            for (VideoChildBean bean : data1.children) {
                if (bean.catalogueType == 5 || bean.catalogueType == 9) {
                    list.add(bean);
                }
            }
            data1.children.clear();
            data1.children.addAll(list);
        }

        //设置数据适配器
        if (adapter == null) {
            // The first call creates the adapter and expands every group, and later calls only
            // refresh it.
            adapter = new SelectionDownloadAdapter(this, isExpandVideo, goodsId, videoList, selectList);
            exListview.setAdapter(adapter);
            //默认展开
            for (int i = 0; i < videoList.size(); i++) {
                exListview.expandGroup(i);
            }
        } else {
            adapter.notifyDataSetChanged();
        }

        //设置列表项点击监听
        exListview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VideoChildBean bean = videoList.get(groupPosition).children.get(childPosition);

                // A video that already has a DataSet row only shows a toast and is never added to
                // the selection.
                if (DataSet.hasInsertVideoByCcVideoId(goodsId, getIsLive() ? bean.recordVideoId : bean.ccVideoId, isExpandVideo ? "expand" : "path").videoId != 0) {//视频已经下载过，直接返回
                    ToastUtil.showToast("已下载本视频");
                    return false;
                }

                if (selectList.contains(bean)) {
                    // The config is removed at the bean's index before the bean itself, because
                    // indexOf returns -1 once the bean is gone.
                    downloadConfigList.remove(selectList.indexOf(bean));
                    selectList.remove(bean);
                } else {
                    selectList.add(bean);

                    DownloadConfig config = new DownloadConfig(getIsLive() ? bean.recordVideoId : bean.ccVideoId, "", bean.numName, 0, getIsLive() ? bean.liveId : bean.videoId, "", subTitleModel, "", false);
                    downloadConfigList.add(config);
                }

                if (selectList.isEmpty()) {
                    tvDownloadAll.setVisibility(View.GONE);
                    tvMyDownload.setVisibility(View.VISIBLE);
                    judgeDotShow();
                } else {
                    tvDownloadAll.setVisibility(View.VISIBLE);
                    tvMyDownload.setVisibility(View.GONE);
                    downloadNewDot.setVisibility(View.GONE);
                }

                // When a tap completes the set, selectAllVideo rebuilds both lists in catalogue
                // order and the button switches to its deselect label.
                if (selectList.size() == getUnDownLoadCount()) {
                    tvSelectAll.setText("取消全选");
                    selectAllVideo();
                } else {
                    tvSelectAll.setText("全选");
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        tvDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 33 (TIRAMISU) onward the legacy storage permissions are not requested,
                // and the download goes straight ahead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    onClickDownload();
                } else {
                    SharedPreferences sp = MyApplication.context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                    // Reads the flag from the Flutter plugin's preference file, whose keys carry
                    // the "flutter." prefix. When the flag is unset, an explanatory popup is shown
                    // while the system permission request runs.
                    boolean hasClickPermission = sp.getBoolean("flutter.permission" + PermissPopupwindow.PermissionType.STORAGE.name(), false);

                    if (!hasClickPermission) {
                        sp.edit().putBoolean("flutter.permission" + PermissPopupwindow.PermissionType.STORAGE.name(), true).apply();
                        PermissPopupwindow.show(SelectDownloadVideoActivity.this, PermissPopupwindow.PermissionType.DOWNLOAD);//显示popupWindow
                    }

                    PermissionUtils.permission("android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE").callback(new PermissionUtils.FullCallback() {
                        @Override
                        public void onGranted(List<String> permissionsGranted) {
                            onClickDownload();
                            // The popup is dismissed in both callbacks, so it never outlives the
                            // permission request.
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


        tvMyDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the selected beans as downloading and refreshes the list before opening
                // MyDownloadActivity.
                for (VideoChildBean bean : selectList) {
                    bean.isDownload = true;
                }
                adapter.notifyDataSetChanged();

                Intent intent = new Intent(SelectDownloadVideoActivity.this, MyDownloadActivity.class);
                startActivity(intent);
            }
        });

    }

    private boolean getIsLive() {
        // Live ids are used only when courseType is 1 and the list is not the expand-video list.
        return courseType == 1 && !isExpandVideo;
    }

    private void onClickDownload() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // With no network it stops at a toast. On a non-Wi-Fi network without mobile-data consent
        // it asks first: confirming stores the consent, tells Flutter and starts the download,
        // while cancelling does nothing.
        if (networkType == NetworkUtils.NetworkType.NETWORK_NO) {
            ToastUtil.showToast("无网络，请检查网络设置");
            return;
        }

        if (networkType != NetworkUtils.NetworkType.NETWORK_WIFI && !TrafficVideoManager.getIsOpenDownLoadVideoByTraffic()) {
            new IOSStyleDialog(this, "提示", "是否允许使用移动数据网络下载视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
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

    private void startDownload() {
        // The whole selection is passed as one batch, before the config list is cleared below.
        VodDownloadManager.getInstance().insertBatchDownload(downloadConfigList);

        // The stored flag keeps the red dot visible here and after onRestart.
        SPUtils.getInstance().put("download_new", true);
        downloadNewDot.setVisibility(View.VISIBLE);

        downloadConfigList.clear();
        tvDownloadAll.setVisibility(View.GONE);
        tvMyDownload.setVisibility(View.VISIBLE);
        ToastUtil.showToast("下载中，可在「我的下载」中查看");

        //数据入库
        insertIntoDataBase();

        selectList.clear();
        tvSelectAll.setText("全选");
        adapter.notifyDataSetChanged();

        // Both delayed tasks run on tvDownloadAll's handler: the resume call after 1000 ms, then
        // the service start after 1500 ms. Each is skipped if the activity is finishing by then.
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
                    //开启下载
                    Intent intent = new Intent(SelectDownloadVideoActivity.this, DownloadService.class);
                    startService(intent);
                }
            }
        }, 1500);
    }

    /**
     * Makes sure a goods row exists, inserting it or updating it, then inserts one
     * DownloadVideoInfoBean per selected video with size 0.
     */
    private void insertIntoDataBase() {
        if (DataSet.selectCourseByGoodsId(goodsId) == null) {
            DataSet.insertGoods(goodsId);
        } else {
            DataSet.updateCourseByGoodsId(goodsId);
        }

        for (int i = 0; i < selectList.size(); i++) {
            VideoChildBean bean = selectList.get(i);
            DownloadVideoInfoBean dbBean = new DownloadVideoInfoBean();
            dbBean.goodsId = goodsId;
            dbBean.courseId = courseId;
            // Here any non-zero courseType outside the expand list stores liveId and
            // recordVideoId.
            if (courseType != 0 && !isExpandVideo) {//直播
                dbBean.videoId = bean.liveId;
                dbBean.ccVideoId = bean.recordVideoId;
            } else {
                dbBean.videoId = bean.videoId;
                dbBean.ccVideoId = bean.ccVideoId;
            }
            dbBean.courseType = courseType;
            dbBean.title = bean.numName;
            dbBean.type = isExpandVideo ? "expand" : "path";
            dbBean.size = 0;

            DataSet.insertVideo(dbBean);
        }
        selectList.clear();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the dot and the per-row state on return, for example from MyDownloadActivity,
        // where downloads may have changed.
        judgeDotShow();

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    //    获取剩余存储容量，并显示
    public void countCapacity() {
        try {
            long sizeAvailable = PhoneUtil.getAvailableSize();
            long sizeTotal = PhoneUtil.getTotalSize();

            DecimalFormat df = new DecimalFormat("##0.00");
            // Both sizes are divided by 1024 and formatted to two decimals; a value of 5120 shows
            // as "5.00G".
            float rest = (float) sizeAvailable / 1024;
            float total = (float) sizeTotal / 1024;

            tvRestSize.setText(df.format(rest) + "G");
            tvTotalSize.setText(df.format(total) + " G");
        } catch (Exception e) {
            // If either size query throws, the exception is only printed and both text views keep
            // their previous text.
            e.printStackTrace();
        }
    }


}
