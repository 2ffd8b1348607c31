/*
 * Lists the user's contracts in a refreshable recycler and routes each one to signing or viewing.
 * requestContracts fetches page pageNum, parses the JSON with Gson and appends to the contracts
 * list the adapter was built on, so the list is changed in place and the adapter is only notified.
 * Pull-to-refresh resets to page 1, while load-more raises pageNum, and every failure path on a
 * later page rolls it back. Unsigned items open ContractSignActivity. Other items open the
 * contract, unless it has no number and is refunded, transferring or being refunded.
 */
package com.valronex.activity.contract;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.ContractListItemAdapter;
import com.valronex.common.bean.mycenter.ContractListInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.common.request.contract.ContractPreviewHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRRecyclerView;
import com.valronex.view.LoadingDialogs;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的合同页面
 */
public class MyContractActivity extends BaseActivity2 implements ContractListItemAdapter.OnContractClickListener, BRRecyclerView.RecyclerRefreshListener {

    private BRRecyclerView recyclerContainer;
    private RecyclerView recyclerView;
    /**
     * Latest parsed response; onLoadMore reads its page fields to decide whether more pages exist.
     */
    private ContractListInfo listInfo;
    private Gson gson;
    /**
     * 1-based page to request: page 1 replaces the list, and later pages append to it.
     */
    private int pageNum = 1;
    private ContractListItemAdapter adapter;
    private Dialog loadingDialog;
    /**
     * Shared with the adapter, so it must never be reassigned, only cleared and filled.
     */
    private List<ContractListInfo.Result.ContractInfo> contracts = new ArrayList<>();
    private ContractPreviewHelper previewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contract);
        setHeaderTitle("我的合同");
        applyHeaderTheme(true);
        initViews();
    }

    private void initViews() {
        gson = new Gson();
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        recyclerContainer = (BRRecyclerView) findViewById(R.id.id_recyclerview);
        recyclerContainer.setRefreshConfig(true, false, this);
        recyclerView = recyclerContainer.getRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        // The adapter is attached to the empty list before the first request, so later loads only
        // need a notify.
        refreshAdapter();
        requestContracts();
    }

    private void refreshAdapter() {
        if(adapter == null) {
            adapter = new ContractListItemAdapter(this, contracts);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void requestContracts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", "999"); // 都一次给完
        XRequest.get(this, "uri_get_contracts", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                listInfo = gson.fromJson(jsonObject.toString(), ContractListInfo.class);
                // A null parse or any status other than 200 is handled like a network failure.
                if(listInfo == null || listInfo.getStatus() != 200) {
                    // 出问题了
                    handleLoadFailure();
                    return;
                }
                // No result, no list or an empty list: page 1 shows the empty state, later pages
                // show the end toast, and pageNum keeps its value.
                if(listInfo.getResult() == null || listInfo.getResult().getList() == null || listInfo.getResult().getList().size() <= 0) {
                    if(pageNum == 1) {
                        // 第一次加载
                        recyclerContainer.showEmptyMessage("数据为空");
                    } else {
                        // 没有数据了
                        recyclerContainer.dismissState();
                        ToastUtils.show(getApplicationContext(), "已经到底了！");
                    }
                    return;
                }

                // Page 1 replaces rather than appends, so a refresh doesn't duplicate items: with
                // 3 loaded, a refresh returning 3 leaves 3, while page 2 returning 2 makes 5.
                if(pageNum == 1) contracts.clear();
                contracts.addAll(listInfo.getResult().getList());
                recyclerContainer.dismissState();
                refreshAdapter();
            }

            @Override
            public void onStart() {
                // This callback is handled as a failed load, and on page 1 it shows the no-network
                // state.
                if (pageNum == 1) {
                    recyclerContainer.showNoNetwork();
                } else {
                    // Undoes the increment made in onLoadMore, so a retry asks for the same page.
                    pageNum--;
                    recyclerContainer.dismissState();
                    ToastUtils.showResource(getApplicationContext(), R.string.not_network_tips);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                try {
                    handleLoadFailure();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    private void handleLoadFailure() {
        // Page 1 shows the load-failure message, while later pages undo the load-more increment;
        // after page 2 fails, pageNum is back to 1, so the next load-more asks for 2 again.
        if (pageNum == 1) recyclerContainer.showMessage(getString(R.string.load_fail_try_later));
        else {
            pageNum -= 1;
            recyclerContainer.dismissState();
        }
    }

    @Override
    public void onItemClick(ContractListInfo.Result.ContractInfo info) {
        // Status 1 goes to signing with caller 5, so back from the sign page sends no page-back
        // broadcast.
        if(1 == info.getContractStatus()) {
            // 去签订合同 未签署
            Intent intent = new Intent(this, ContractSignActivity.class);
            intent.putExtra(ContractSignActivity.EXTRA_COURSE_ID, info.getStuCourseId());
            intent.putExtra(ContractSignActivity.EXTRA_FROM_WHERE_PAGE, 5);
            startActivity(intent);
            ZhugeTrack.trackMyContractClick(this, "去签订");
        } else {
            // 查看合同
            ZhugeTrack.trackMyContractClick(this, "查看合同");
            // These three statuses block viewing only when there is no contract number; with a
            // number they fall through to the viewer like any other status.
            if (3 == info.getContractStatus() && StringUtils.isEmpty(info.getContractNo())) {
                // 退费
                ToastUtils.show(this, "该合同无法查看，因课程已退费且未签订合同");
            } else if (-2 == info.getContractStatus() && StringUtils.isEmpty(info.getContractNo())) {
                // 转移中
                ToastUtils.show(this, "该合同无法查看，因课程转移中且未签订合同");
            } else if (-1 == info.getContractStatus() && StringUtils.isEmpty(info.getContractNo())) {
                // 退费中
                ToastUtils.show(this, "该合同无法查看，因课程退费中且未签订合同");
            } else {
                showContract(info.getContractNo());
            }
        }
    }

    @Override
    public void onSignClick(ContractListInfo.Result.ContractInfo info) {
        // 去签订合同 未签署
        Intent intent = new Intent(this, ContractSignActivity.class);
        intent.putExtra(ContractSignActivity.EXTRA_COURSE_ID, info.getStuCourseId());
        intent.putExtra(ContractSignActivity.EXTRA_FROM_WHERE_PAGE, 5);
        startActivity(intent);
        ZhugeTrack.trackMyContractClick(this, "去签订");
    }

    private void showContract(String contractNo) {
        // Created lazily and cancelled in onDestroy.
        if(previewHelper == null) previewHelper = ContractPreviewHelper.create(this);
        previewHelper.viewContract(contractNo);
    }

    @Override
    protected void onDestroy() {
        if(previewHelper != null) previewHelper.cancel();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the success path clear the list before adding.
        pageNum = 1;
        requestContracts();
    }

    @Override
    public void onLoadMore() {
        // Stops when the last response's page number equals its total, e.g. page 1 of a total of
        // 1; before any response has arrived, it always requests the next page.
        if (listInfo != null && listInfo.getResult() != null
                && listInfo.getResult().getPageNum() == listInfo.getResult().getTotal()) {
            recyclerContainer.dismissState();
            ToastUtils.show(this, "已经到底了！");
            return;
        }
        pageNum += 1;
        requestContracts();
    }
}
