/*
 * Lets the user pick up to ten followers to remind, starting from the selection already held in
 * PublishTieziActivity.selectedFans. Pages of followers come from FansRequest and are merged into
 * fansMap keyed by userId. selectedMap holds the working selection, and each map is copied into a
 * list backing its own adapter. Only the confirm button writes the selection back to the shared
 * map, so changes reach the publish screen only through it.
 */
package com.valronex.activity.tiezi;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.tiezi.FansListAdapter;
import com.valronex.adapter.tiezi.SelectedFansAdapter;
import com.valronex.common.bean.tiezi.FansInfo;
import com.valronex.common.request.FansRequest;
import com.valronex.utils.ToastUtils;
import com.valronex.view.BRListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 提醒好友界面
 */
public class RemindPersionActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, BRListView.OnRefreshListener {
     /** 下拉刷新 */
    private BRListView refreshListView;
    /** 列表布局 */
    private ListView fansListView;
    /** 提示文字 */
    private TextView emptyView;
   /** 页码 */
    private int pageNo = 1;
    /** 粉丝列表 */
    private List<FansInfo> fansList = new ArrayList<>();
    /** 粉丝列表适配器 */
    private FansListAdapter fansAdapter;
    /** 确定按钮 */
   private TextView confirmButton;
    /** 已选好友列表的recycleView */
    private RecyclerView selectedRecycler;
   /** 已选中好友的列表 */
    private List<FansInfo> selectedList = new ArrayList<>();
    /** 已选中好友的列表的适配器 */
    private SelectedFansAdapter selectedAdapter;
    /** 全部粉丝列表 */
    private Map<String, FansInfo> fansMap = new LinkedHashMap<>();
    /** 已选中好友的列表的map  */
    private Map<String, FansInfo> selectedMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_persion);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.header_title)).setText("提醒谁看");
        confirmButton = (TextView) findViewById(R.id.edit_btn);
        confirmButton.setText(R.string.confirm);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);
        emptyView = (TextView) findViewById(R.id.empty_view);
        refreshListView = (BRListView) findViewById(R.id.brListView);
        refreshListView.setup(false, true, this);
        fansListView = refreshListView.getListView();

        selectedRecycler = (RecyclerView) findViewById(R.id.recycleView);
        LinearLayoutManager llmanager = new LinearLayoutManager(this);
        llmanager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(llmanager);

        // Works on a copy, so edits stay invisible to the publish screen until confirm copies them
        // back.
        selectedMap.putAll(PublishTieziActivity.selectedFans);//初始化默认的信息
        refreshSelected();
        refreshFans();
        loadFans();
        // The hint is visible while nothing is selected; onItemClick recomputes it after each
        // toggle.
        if (selectedMap.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void loadFans() {
        // The caller sets pageNo before this call. Each failure or empty page steps it back, so
        // the next load-more asks for the same page again; for example, load-more moves 2 to 3,
        // and an empty page 3 returns it to 2.
        FansRequest.getInstance().load(this, String.valueOf(pageNo), new FansRequest.FansCallback() {
            @Override
            public void onFansLoaded(List<FansInfo> list) {
                if (list != null && list.size() > 0) {
                    refreshListView.loadComplete();
                    for (FansInfo info : list) {
                        // Keyed by userId, so loading page 1 again updates existing entries
                        // without duplicates; entries absent from the new reply are kept.
                        fansMap.put(info.userId, info);
                    }
                    refreshFans();
                } else {
                    // Only the first page switches the list to an empty or error state; later
                    // pages just stop the load-more indicator.
                    if (pageNo == 1) {
                        refreshListView.showEmpty("还没有人关注过你");
                    } else {
                        refreshListView.loadComplete();
                    }
                    ToastUtils.show(RemindPersionActivity.this, R.string.no_more_data);
                    pageNo--;
                }
            }

            @Override
            public void onNetworkError() {
                if (pageNo == 1) { //首次初始化失败，提示网络不给力
                    refreshListView.showNoNetwork();
                } else {
                    refreshListView.loadComplete();
                }
                pageNo--;
                ToastUtils.show(RemindPersionActivity.this, R.string.not_network_tips);
            }

            @Override
            public void onLoadFailed(int statusCode, String msg) {
                if (pageNo == 1) { //首次初始化失败，提示请重试
                    refreshListView.showLoadFailed(getString(R.string.load_fail_try_later));
                } else {
                    refreshListView.loadComplete();
                }
                pageNo--;
                ToastUtils.show(RemindPersionActivity.this, R.string.load_fail_try_later);
            }
        });
    }
    /**
     * 刷新已选人列表
     */
    private void refreshSelected() {
        selectedList.clear();
        selectedList.addAll(selectedMap.values());
        // Shows the count against the limit of ten enforced in onItemClick, so three selected
        // gives (3/10).
        confirmButton.setText("确定" + "(" + selectedList.size() + "/10" + ")");
        if (null == selectedAdapter) {
            selectedAdapter = new SelectedFansAdapter(this, selectedList);
            selectedRecycler.setAdapter(selectedAdapter);
        } else {
            selectedAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 刷新粉丝列表
     */
    private void refreshFans() {
        fansList.clear();
        fansList.addAll(fansMap.values());
        if (null == fansAdapter) {
            // The adapter gets selectedMap as well as the list, and refreshFans runs after every
            // toggle so both are read again.
            fansAdapter = new FansListAdapter(this, fansList, selectedMap);
            fansListView.setAdapter(fansAdapter);
            fansListView.setOnItemClickListener(this);
        } else {
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNo = 1; //初始化起始页码
        loadFans();
    }

    @Override
    public void onLoadMore() {
        pageNo++; //加载下一页
        loadFans();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_btn:
                // Replaces the shared map instead of merging into it, so fans removed here also
                // drop off the publish screen.
                PublishTieziActivity.selectedFans.clear();
                PublishTieziActivity.selectedFans.putAll(selectedMap);
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FansInfo info = fansList.get((int) id);
        // Tapping a fan toggles it: an unselected fan is added unless ten are already chosen, and
        // a selected one is removed.
        if (!selectedMap.containsKey(info.userId)) { //新增粉丝
            if (selectedMap.size() >= 10) {
                ToastUtils.show(this, "最多只能@10个朋友哟!");
                return;
            } else {
                selectedMap.put(info.userId, info);
            }
        } else {
            selectedMap.remove(info.userId);
        }
        if (selectedMap.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        refreshSelected();
        refreshFans();
    }
}
