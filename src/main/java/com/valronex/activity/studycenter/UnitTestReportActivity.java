/*
 * Shows the report for one unit test and tells the calling screen how to continue. onCreate reads
 * the test id from the launching intent and calls loadReport. On success, showReport turns the
 * report into four typed rows for a RecyclerView. The retry and continue buttons, and the back
 * key, each send a local broadcast before the screen closes. When a row expands, the list scrolls
 * so that row's top reaches the top of the view. If the row is below the visible rows, this takes
 * two passes, linked by pendingPosition and scrollPending.
 */
package com.valronex.activity.studycenter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.course.UnitTestReportAdapter;
import com.valronex.common.bean.unittest.RecyclerAdapterData;
import com.valronex.common.bean.unittest.TestReportBean;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.ToastUtils;
import com.valronex.view.LoadingDialogs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UnitTestReportActivity extends BaseActivity2 implements UnitTestReportAdapter.ExpandListener {
    /**
     * Intent extra holding the test id. Its value is appended to the report address.
     */
    public static final String EXTRA_UNIT_TEST_ID = "extra.key.unit.test.id";
    @BindView(R.id.goon_btn)
    TextView goonBtn;
    @BindView(R.id.header_title)
    TextView header_title;
    private String unitTestId;
    private Gson gson = new Gson();
    private TestReportBean testReport;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.retry_btn)
    TextView retryTtn;

    private UnitTestReportAdapter adapter;
    /**
     * Gains four rows on each showReport call and is never cleared.
     */
    private List<RecyclerAdapterData> dataList=new ArrayList<>();
    private Dialog loadingDialog;
    /**
     * Row to align and a flag, both set when that row lies below the visible range. They are
     * consumed by the scroll listener once the list's scroll state changes.
     */
    private int pendingPosition;
    private boolean scrollPending;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_test_report);
        // Any exception during setup is caught and printed, so the screen stays open without a
        // report.
        try {
            ButterKnife.bind(this);
            initStatusBar();
            loadingDialog = LoadingDialogs.createLoadingDialog(this);

            // If the extra is missing, unitTestId is null and string concatenation appends the
            // text "null" to the address.
            unitTestId=getIntent().getStringExtra(EXTRA_UNIT_TEST_ID);
            loadReport();//开始访问服务器获取报告

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.retry_btn, R.id.goon_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.retry_btn:
                    // Local broadcasts reach only receivers in this process that listen for this
                    // exact action string. The broadcast goes out before finish closes the screen.
                    sendLocalBroadcast(new Intent("action_node_test_retry"));
                    finish();
                    break;
                case R.id.goon_btn:
                    sendLocalBroadcast(new Intent("action_node_test_continue"));
                    finish();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Pressing back is reported the same way as the continue button.
        sendLocalBroadcast(new Intent("action_node_test_continue"));
        super.onBackPressed();
    }

    private void loadReport() {
        loadingDialog.show();
        String url = XRequest.resolveUrl("url_unit_test_get_report");

        // The id is concatenated directly onto the address resolved from the key.
        XRequest.get(this, url+unitTestId, null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // Each callback closes the loading dialog first, and checks isShowing so a dialog
                // that is already closed is not cancelled again.
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.cancel();
                // Success is decided by the "status" field in the JSON body. The "result" object
                // is re-serialised and parsed by Gson into TestReportBean.
                if (json.optInt("status") == XRequest.STATUS_OK) {
                    testReport = gson.fromJson(json.optJSONObject("result").toString(), TestReportBean.class);
                    showReport();
                } else {
                    ToastUtils.showNewToast(UnitTestReportActivity.this, json.optString("message"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.cancel();
                ToastUtils.showNewToast(UnitTestReportActivity.this, "单元测试报告加载失败，稍后重试~");
            }

            @Override
            public void onStart() {
                if (loadingDialog != null && loadingDialog.isShowing())
                    loadingDialog.cancel();
                ToastUtils.showNewToast(UnitTestReportActivity.this, getString(R.string.not_network_tips));
            }
        });
    }

    private void showReport() {
        header_title.setText(String.format("%s 单元测试报告", testReport.getSectionName()));
        RecyclerAdapterData reportData = new RecyclerAdapterData();
        // Types 1 to 4 tell the adapter which row layout to use. Rows 1 and 2 both carry the whole
        // report, row 3 the advice and row 4 the check points, at positions 0 to 3.
        reportData.setType(1);
        reportData.setValue(testReport);
        dataList.add(reportData);
        RecyclerAdapterData levelData = new RecyclerAdapterData();
        levelData.setType(2);
        levelData.setValue(testReport);
        dataList.add(levelData);
        RecyclerAdapterData adviseData = new RecyclerAdapterData();
        adviseData.setType(3);
        adviseData.setValue(testReport.getAdvise());
        dataList.add(adviseData);
        RecyclerAdapterData qesData = new RecyclerAdapterData();
        qesData.setType(4);
        qesData.setValue(testReport.getCheckPoints());
        dataList.add(qesData);
        //设置线性管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        //设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        //设置适配器
        adapter=new UnitTestReportAdapter(this, dataList);

        recyclerView.setAdapter(adapter);
        adapter.setExpandListener(this);
        // The scroll listener is added only after a report is shown, so the pending second scroll
        // pass only applies to a populated list.
        addScrollListener();
    }

    @Override
    public void onExpandChanged(int position, boolean expand) {
        // Collapsing a row causes no scroll.
        if (expand){
            try {
                scrollToPosition(position);//expand时滑到
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    private void scrollToPosition(int n) {
        // These are the layout positions of the first and last attached children. Example: rows 0
        // to 1 are visible and row 3 expands. Since 3 is greater than 1, smoothScrollToPosition
        // brings row 3 in at the bottom and marks it pending. The listener then calls back here;
        // with rows 1 to 3 visible, offset is 3 - 1 = 2.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // A row above the visible range ends up at the top after one smoothScrollToPosition, so no
        // second pass is needed.
        if (n < firstItem) {
            //直接滑
            recyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            int offset = n - firstItem;
            // Guards against an offset that falls outside the attached children, since getChildAt
            // would return null there.
            if (offset >= 0 && offset < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(offset).getTop();
                // Scrolls by the child's top in pixels. For example, a top of 240 scrolls 240 px,
                // which moves the row to the top edge.
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            //滚到指定位置，再滚top。
            recyclerView.smoothScrollToPosition(n);
            pendingPosition = n;
            scrollPending = true;
        }
    }
    private void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The flag is cleared before the call, so a pass that finds the row in range does
                // not repeat. A pass that still finds it below the last row sets the flag again.
                if (scrollPending) {
                    scrollPending = false;
                    //再滚top
                    scrollToPosition(pendingPosition);
                }
            }
        });
    }

    private void sendLocalBroadcast(Intent intent) {
        // Delivery stays within this app's process.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
