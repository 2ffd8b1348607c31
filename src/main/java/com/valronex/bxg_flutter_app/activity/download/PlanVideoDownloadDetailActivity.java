/*
 * Shows the downloaded videos of one plan, chosen by the liveId and liveName extras, and lets the
 * user play them or delete a selection. initView wires the buttons and row clicks, and initData
 * then loads the rows from DataSet. It hands the same planVideoList and selectList objects to a
 * DownloadedPlanAdapter, so every change made here appears after notifyDataSetChanged. A
 * background task then reorders the rows to match an order saved in SharedPreferences. Edit mode
 * shows a selection bar: rows are collected in selectList until delete passes each one's id and
 * file path to DataSet and drops it from the list.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ThreadUtils;
import com.bokecc.common.utils.SharedPreferencesUtils;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.valronex.bxg_flutter_app.bean.DownloadVideoInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.DownloadUtil;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlanVideoDownloadDetailActivity extends BaseActivity {
    private RelativeLayout root;
    private RelativeLayout leftLayout;
    private ImageView imgBack;
    private TextView tvTitle;
    private ListView listview;
    private LinearLayout ltExtendEmptyView;
    private LinearLayout ltOption;
    private LinearLayout ltEdit;
    private TextView tvSelectAll;
    private TextView tvDelete;
    private TextView tvEdit;
    private DownloadedPlanAdapter adapter;
    /**
     * Filled in initData; this exact list object is given to the adapter, so the removals in
     * delete and the reordering in sortVideoList change what is shown.
     */
    private List<DownloadVideoInfoBean> planVideoList;
    /**
     * Rows picked in edit mode; created once and also handed to the adapter, and only ever cleared
     * or refilled, never replaced.
     */
    private List<DownloadVideoInfoBean> selectList = new ArrayList<>();
    private TextView tvRestSize;
    private TextView tvTotalSize;
    private boolean isEdit = false;
    private int liveId;
    private String liveName;

    /**
     * The extras written here are read back in initData, where a missing liveId becomes 0.
     */
    public static void startActivity(Activity context, int liveId, String liveName) {
        Intent intent = new Intent(context, PlanVideoDownloadDetailActivity.class);
        intent.putExtra("liveId", liveId);
        intent.putExtra("liveName", liveName);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_plan_video_download_detail;
    }

    @Override
    protected void initView() {
        root = findViewById(R.id.root);
        leftLayout = findViewById(R.id.left_layout);
        imgBack = findViewById(R.id.img_back);
        tvTitle = findViewById(R.id.tv_title);
        tvEdit = findViewById(R.id.tv_edit);
        listview = findViewById(R.id.listview);
        ltExtendEmptyView = findViewById(R.id.lt_extend_empty_view);
        ltOption = findViewById(R.id.lt_option);
        ltEdit = findViewById(R.id.lt_edit);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvDelete = findViewById(R.id.tv_delete);
        tvRestSize = findViewById(R.id.tv_rest_size);
        tvTotalSize = findViewById(R.id.tv_total_size);

        imgBack.setColorFilter(getResources().getColor(R.color.black));
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (DownloadVideoInfoBean info : selectList) {
                    // The file path is built the same way as in the play branch: download
                    // directory, then liveName, then format.
                    String path = DownloadUtil.getDownloadPath() + info.liveName + info.format;
                    DataSet.deletePlanVideoByVideoId(info.recordVideoId, path);
                    // Removal is safe inside this loop because the loop walks selectList, not
                    // planVideoList.
                    planVideoList.remove(info);
                }
                // After a delete the screen always leaves edit mode with an empty selection,
                // whatever was chosen.
                isEdit = false;
                selectList.clear();
                ltEdit.setVisibility(View.GONE);
                tvEdit.setText("编辑");
                adapter.setShowChildIcon(isEdit);
                adapter.notifyDataSetChanged();

                // Once the last row is gone, the list is hidden and the empty view is shown.
                if (planVideoList.isEmpty()) {
                    ltExtendEmptyView.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                }
            }
        });

        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode pauses every download in VodDownloadManager; leaving it
                // clears the selection so rows come back unselected.
                isEdit = !isEdit;
                if (isEdit) {
                    ltEdit.setVisibility(View.VISIBLE);
                    tvEdit.setText("取消");
                    VodDownloadManager.getInstance().pauseAllDownload();
                } else {
                    selectList.clear();
                    tvSelectAll.setText("全选");
                    ltEdit.setVisibility(View.GONE);
                    tvEdit.setText("编辑");
                }
                adapter.setShowChildIcon(isEdit);
                adapter.notifyDataSetChanged();
            }
        });

        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works as a toggle: if every row is already selected, it clears the selection;
                // otherwise it selects all. For example, with 3 of 5 rows chosen, selectList
                // becomes all 5 and the label changes to cancel-all.
                if (selectList.size() >= planVideoList.size()) {
                    selectList.clear();
                    tvSelectAll.setText("全选");
                } else {
                    selectList.clear();
                    selectList.addAll(planVideoList);
                    tvSelectAll.setText("取消全选");
                }
                adapter.notifyDataSetChanged();
                judgeDeleteEnable();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    // contains and remove match rows through DownloadVideoInfoBean's equals, so a
                    // second tap on the same row unselects it.
                    if (selectList.contains(planVideoList.get(position))) {
                        selectList.remove(planVideoList.get(position));
                    } else {
                        selectList.add(planVideoList.get(position));
                    }
                    // The select-all label follows the count, so picking the last unselected row
                    // by hand flips it just as the button would.
                    if (selectList.size() == planVideoList.size()) {
                        tvSelectAll.setText("取消全选");
                    } else {
                        tvSelectAll.setText("全选");
                    }
                    adapter.notifyDataSetChanged();
                    judgeDeleteEnable();
                } else {
                    // Outside edit mode, a tap plays the local file in OfflineVideoPlayActivity,
                    // using the same path rule as delete.
                    String path = DownloadUtil.getDownloadPath() + planVideoList.get(position).liveName + planVideoList.get(position).format;
                    Intent intent = new Intent(PlanVideoDownloadDetailActivity.this, OfflineVideoPlayActivity.class);
                    intent.putExtra("path", path);
                    intent.putExtra("name", planVideoList.get(position).liveName);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        liveId = getIntent().getIntExtra("liveId", 0);
        liveName = getIntent().getStringExtra("liveName");
        tvTitle.setText(liveName);
        // Storage figures are filled before the list loads and are not refreshed after a delete.
        countCapacity();
        planVideoList = DataSet.selectVideosByPlanLiveId(liveId);
        // The adapter is built with edit icons hidden, matching isEdit's starting value of false.
        adapter = new DownloadedPlanAdapter(planVideoList, selectList, false);
        listview.setAdapter(adapter);
        // Rows first appear in DataSet order and are redrawn once sorting finishes; on failure or
        // cancel nothing happens and that order stays.
        ThreadUtils.executeByCached(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                sortVideoList();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFail(Throwable t) {

            }
        });
    }

    /**
     * Reads a JSON list of VideoChildBean stored under "videoPlanList" plus liveId, defaulting to
     * "[]". It then walks that list in stored order, moving each row whose liveName matches an
     * entry into tempList. For example, with stored [B, A] and rows [A, B, C], tempList is [B, A],
     * C follows them, and the list becomes [B, A, C]. If nothing matches, no row was removed, so
     * the list is left as loaded.
     */
    private void sortVideoList() {
        Gson gson = new Gson();
        List<VideoChildBean> videoChildBeanList = gson.fromJson(SharedPreferencesUtils.getString(this, "videoPlanList" + liveId, "[]"), new TypeToken<List<VideoChildBean>>() {
        }.getType());
        List<DownloadVideoInfoBean> tempList = new ArrayList<>();
        for (VideoChildBean b : videoChildBeanList) {
            String liveName = b.liveName;
            for (Iterator<DownloadVideoInfoBean> iterator = planVideoList.iterator(); iterator.hasNext(); ) {
                DownloadVideoInfoBean video = iterator.next();
                // A null liveName in a stored entry throws here, which ends the task in onFail.
                if (liveName.equals(video.liveName)) {
                    tempList.add(video);
                    iterator.remove();
                }
            }
        }
        if (!videoChildBeanList.isEmpty() && !tempList.isEmpty()) {
            tempList.addAll(planVideoList);
            planVideoList.clear();
            planVideoList.addAll(tempList);
        }
    }

    /**
     * Keeps the delete button in step with the selection: with 2 rows chosen it is enabled and red
     * and reads 删除（2）, and with none it is disabled and gray.
     */
    private void judgeDeleteEnable() {
        if (selectList.isEmpty()) {
            tvDelete.setEnabled(false);
            tvDelete.setText("删除");
            tvDelete.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(getResources().getColor(R.color.red));
            tvDelete.setText("删除（" + selectList.size() + "）");
        }
    }

    /**
     * 计算存储占用容量
     */
    public void countCapacity() {
        try {
            long availableSize = PhoneUtil.getAvailableSize();
            long totalSize = PhoneUtil.getTotalSize();
            // The PhoneUtil values are divided by 1024 and shown with two decimals, so 10240
            // becomes 10.00G.
            DecimalFormat df = new DecimalFormat("##0.00");
            tvRestSize.setText(df.format(availableSize / 1024f) + "G");
            tvTotalSize.setText(df.format(totalSize / 1024f) + " G");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
