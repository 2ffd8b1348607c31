/*
 * Shows the current user's unfinished downloads and lets the user pause or resume all of them, or
 * select and delete some. downloadingList is reloaded from DataSet once per second by a Timer, and
 * each reload redraws the list and switches between the list and the empty view. Edit mode is set
 * by the edit button, tracked in isEdit and passed to the adapter. In edit mode, taps fill
 * selectEditList, which drives the select-all label and the delete button. The device's free and
 * total storage are shown once, from initView.
 */
package com.valronex.bxg_flutter_app.activity.download;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.DownloadOperator;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseActivity;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DownloadingActivity extends BaseActivity {
    private RelativeLayout leftLayout;
    private ImageView leftImage;
    private TextView tvEdit;
    private ListView recyclerview;
    private TextView tvSelectAll;//全选
    private TextView tvDelete;
    private TextView tvTotalSize;
    private TextView tvRestSize;
    private LinearLayout ltEdit;
    private RelativeLayout root;
    /**
     * Created by startTimer and cancelled and cleared in onDestroy. The task refreshes the list
     * once per second.
     */
    private Timer timer;
    private TimerTask task;
    private LinearLayout ltExtendEmptyView;
    private LinearLayout ltOption;

    //下载中View
    private LinearLayout ltStartPause;
    private TextView tvAllPause;//全部暂停
    private TextView tvAllStart;//全部开始

    private DownLoadingVideoAdapter downloadCourseAdapter;

    /**
     * Filled only in edit mode. A tap toggles an operator with contains/remove, so a tap never
     * adds the same operator twice. The list is cleared on leaving edit mode, after a delete and
     * on deselect-all.
     */
    private List<DownloadOperator> selectEditList = new ArrayList<>();//编辑时，选中的下载数据集

    /**
     * Refilled in place by getCurrentUserDownloading and never reassigned, so the list object
     * given to the adapter constructor is never replaced.
     */
    List<DownloadOperator> downloadingList = new ArrayList<>();//下载中集合


    /**
     * Starts false, which is the value the adapter is built with. Every later change is passed on
     * through setEdit.
     */
    private boolean isEdit = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_downloading;
    }

    @Override
    protected void initView() {
        leftLayout = (RelativeLayout) findViewById(R.id.left_layout);
        leftImage = (ImageView) findViewById(R.id.img_back);
        tvEdit = findViewById(R.id.tv_edit);
        recyclerview = findViewById(R.id.listview);
        tvSelectAll = findViewById(R.id.tv_select_all);
        tvDelete = findViewById(R.id.tv_delete);
        tvRestSize = findViewById(R.id.tv_rest_size);
        tvTotalSize = findViewById(R.id.tv_total_size);
        root = findViewById(R.id.root);
        //空数据View
        ltExtendEmptyView = findViewById(R.id.lt_extend_empty_view);
        ltOption = findViewById(R.id.lt_option);
        //下载中View
        ltStartPause = findViewById(R.id.lt_start_pause);
        tvAllPause = findViewById(R.id.tv_all_pause);
        tvAllStart = findViewById(R.id.tv_all_start);
        //编辑操作栏
        ltEdit = findViewById(R.id.lt_edit);

        downloadCourseAdapter = new DownLoadingVideoAdapter(isEdit, selectEditList, downloadingList);

        initListener();
        leftImage.setColorFilter(getResources().getColor(R.color.black));
        countCapacity();
    }

    private void initListener() {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //编辑
        tvEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode pauses every download through the manager. Leaving it drops
                // the selection and resets the select-all label, but resumes nothing.
                isEdit = !isEdit;
                if (isEdit) {
                    ltEdit.setVisibility(View.VISIBLE);
                    ltStartPause.setVisibility(View.GONE);
                    tvEdit.setText("取消");
                    //编辑页，停止所有下载
                    VodDownloadManager.getInstance().pauseAllDownload();
                } else {
                    selectEditList.clear();
                    tvSelectAll.setText("全选");
                    judgeDeleteEnable();
                    ltEdit.setVisibility(View.GONE);
                    ltStartPause.setVisibility(View.VISIBLE);
                    tvEdit.setText("编辑");
                }
                downloadCourseAdapter.setEdit(isEdit);
                downloadCourseAdapter.notifyDataSetChanged();

            }
        });
        recyclerview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside edit mode a tap only refreshes the list. Inside it, the tapped operator
                // is toggled, and the label switches once the selection size equals the list size.
                // For example, with 3 items, picking the third gives 3 == 3 and shows 取消全选.
                if (isEdit) {
                    if (selectEditList.contains(downloadingList.get(position))) {
                        selectEditList.remove(downloadingList.get(position));
                    } else {
                        selectEditList.add(downloadingList.get(position));
                    }
                    if (selectEditList.size() == downloadingList.size()) {
                        tvSelectAll.setText("取消全选");
                    } else {
                        tvSelectAll.setText("全选");
                    }
                }
                downloadCourseAdapter.notifyDataSetChanged();
                // Called on every tap, so the delete button's count and colour follow the
                // selection.
                judgeDeleteEnable();
            }
        });
        //下载中View
        //全部开始
        tvAllStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resuming goes through DataSet, while pausing below calls the manager directly.
                DataSet.setAllCurrentUserDownloadResume();
            }
        });
        tvAllPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VodDownloadManager.getInstance().pauseAllDownload();
            }
        });

        //删除
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each selected item is removed from the download manager and from the DataSet
                // records keyed by its video id. downloadingList is not changed here; the next
                // timer tick reloads it from DataSet.
                for (DownloadOperator downloadOperator : selectEditList) {
                    VodDownloadManager.getInstance().deleteDownloadInfo(downloadOperator);
                    DataSet.deleteVideoByCCVideoId(downloadOperator.getVodDownloadBean().getVideoId());
                }
                // Edit mode is then left the same way the edit button does it, with the buttons
                // and label reset.
                isEdit = false;
                selectEditList.clear();
                tvSelectAll.setText("全选");
                judgeDeleteEnable();
                ltEdit.setVisibility(View.GONE);
                ltStartPause.setVisibility(View.VISIBLE);
                tvEdit.setText("编辑");
                downloadCourseAdapter.setEdit(isEdit);
                downloadCourseAdapter.notifyDataSetChanged();
            }
        });
        //选择全部
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of >=, a full selection toggles to empty. Otherwise the selection is
                // replaced with every item; for example, 2 of 5 selected becomes all 5.
                if (selectEditList.size() >= downloadingList.size()) {
                    selectEditList.clear();
                    tvSelectAll.setText("全选");
                } else {
                    selectEditList.clear();
                    selectEditList.addAll(downloadingList);
                    tvSelectAll.setText("取消全选");
                }
                downloadCourseAdapter.notifyDataSetChanged();
                judgeDeleteEnable();

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on downloadCourseAdapter having been created in initView. The list is loaded once
        // here, then every second by startTimer.
        recyclerview.setAdapter(downloadCourseAdapter);
        getCurrentUserDownloading();
        startTimer();
        judgeShowEmptyOrList();
    }

    //下载中数据源
    private void getCurrentUserDownloading() {
        // clear followed by addAll keeps the same list object and replaces its contents with
        // DataSet's current snapshot.
        downloadingList.clear();
        downloadingList.addAll(DataSet.getAllCurrentUserDownloading());
        downloadCourseAdapter.notifyDataSetChanged();
    }

    //更新 删除按钮文字 和可用状态
    private void judgeDeleteEnable() {
        // An empty selection disables the button and shows the plain label. Otherwise the count is
        // appended; for example, two items give 删除（2）.
        if (selectEditList.isEmpty()) {
            tvDelete.setEnabled(false);
            tvDelete.setText("删除");
            tvDelete.setTextColor(getResources().getColor(R.color.gray));
        } else {
            tvDelete.setEnabled(true);
            tvDelete.setTextColor(getResources().getColor(R.color.red));
            tvDelete.setText("删除（" + selectEditList.size() + "）");
        }
    }

    //空数据处理
    private void judgeShowEmptyOrList() {
        // Queries DataSet again instead of reading downloadingList. An empty result hides both the
        // list and the option bar and shows the empty view.
        if (DataSet.getAllCurrentUserDownloading().isEmpty()) {
            ltExtendEmptyView.setVisibility(View.VISIBLE);
            recyclerview.setVisibility(View.GONE);
            ltOption.setVisibility(View.GONE);
        } else {
            ltExtendEmptyView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            ltOption.setVisibility(View.VISIBLE);
        }
    }

    //轮询数据刷新
    private void startTimer() {
        // TimerTask.run executes on the Timer's background thread, so the refresh is posted with
        // runOnUiThread. The isFinishing check stops posting once the activity is closing.
        task = new TimerTask() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getCurrentUserDownloading();
                        judgeShowEmptyOrList();
                        downloadCourseAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        timer = new Timer();
        // First run after 1000 ms, then every 1000 ms until cancelled in onDestroy.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer stops further runs. The task is cancelled as well, and both
        // references are cleared.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    //计算容量
    public void countCapacity() {
        try {
            // Both sizes from PhoneUtil are divided by 1024 and shown with a G suffix. For
            // example, 30720 becomes 30.00G, and 512 becomes 0.50 because the pattern forces one
            // integer digit and two decimals. Any exception is printed, and the labels not yet set
            // stay as they were.
            long size = PhoneUtil.getAvailableSize();
            long totalSize = PhoneUtil.getTotalSize();
            DecimalFormat df2 = new DecimalFormat("##0.00");
            tvRestSize.setText(df2.format(size / 1024f) + "G");
            tvTotalSize.setText(df2.format(totalSize / 1024f) + " G");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
