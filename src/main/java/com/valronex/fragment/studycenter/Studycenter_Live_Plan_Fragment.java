/*
 * Loads the whole live-plan list from "uri_live_plan" in one request, shows it in a BRRecyclerView
 * with pull-to-refresh, and opens a tapped plan through PlanManager after tracking an analytics
 * event. initViews runs from onActivityCreated: it sets up the list, starts the first load and
 * registers a broadcast receiver, which onDestroy unregisters. Loads come from pull-to-refresh,
 * refresh(), request code 10086 in onActivityResult, onResume when logged in, and a
 * "key_refresh_studycenter_page" broadcast. Each successful response replaces items in place.
 * Silent loads never show an error state.
 */
package com.valronex.fragment.studycenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.adapter.live.LivePlanListAdapter;
import com.valronex.common.UserManager;
import com.valronex.common.bean.live.LiveListItemInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.manager.PlanManager;
import com.valronex.track.EventParams;
import com.valronex.view.BRRecyclerView;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class Studycenter_Live_Plan_Fragment extends Fragment implements LivePlanListAdapter.OnItemClickListener, BRRecyclerView.RefreshListener {

    @BindView(R.id.mBRRecyclerView)
    BRRecyclerView mBRRecyclerView;

    private RecyclerView recyclerView;
    private LivePlanListAdapter listAdapter;

    private View rootView;
    private Unbinder unbinder;

    /**
     * The same list instance goes to LivePlanListAdapter and is cleared and refilled in place,
     * never replaced.
     */
    private List<LiveListItemInfo> items = new ArrayList<>();
    private boolean loaded = false;
    /**
     * Read by onResume. Both refresh() and onResume set it back to false before loading.
     */
    private boolean needRefresh = false;

    private Gson gson;

    /**
     * Used only in onItemClick, to open the tapped plan.
     */
    private PlanManager dataManager;

    public Studycenter_Live_Plan_Fragment() {
    }

    public static Studycenter_Live_Plan_Fragment newInstance() {
        return new Studycenter_Live_Plan_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_studycenter__live__plan_, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    private void initViews() {
        gson = new Gson();

        dataManager = new PlanManager(getActivity());

        // The fragment is passed as the RefreshListener, so the view calls its onRefresh and
        // onLoadMore.
        mBRRecyclerView.init(true, false, this);
        recyclerView = mBRRecyclerView.getRecyclerView();
        //为RecyclerView添加纵向、不反转的线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        listAdapter = new LivePlanListAdapter(getActivity(), items, false);
        listAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(listAdapter);

        // The first load is not silent, so a failure shows the error view.
        loadData(false);

        // onActivityCreated can run again for the same instance after its view is recreated, and
        // this null check keeps the receiver from being registered twice.
        if (receiver == null) {
            receiver = new RefreshReceiver();
            IntentFilter filter = new IntentFilter("valronex.new.message");
            filter.addAction("key_refresh_studycenter_page");
            getActivity().registerReceiver(receiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        unbinder.unbind();
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 请求码 10086 返回时静默刷新
        if (requestCode == 10086) {
            loadData(true);
        }
    }

    public void loadData(final boolean silent) {

        // Page 1 with pageSize 10000 asks for the whole list in one response.
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "LIVE");
        map.put("pageNumber", "1");
        map.put("pageSize", "10000");

        XRequest.request(getActivity(), "uri_live_plan", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // The callback returns early when getActivity() is null or isAdded() is false, so nothing below
                // calls into a null getActivity().
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                // optInt returns 0 when "status" is absent, so such a response goes to onError
                // like any other status that is not 200.
                int status = jsonObject.optInt("status");
                if (200 == status) {
                    LiveListItemInfo liveListInfo = gson.fromJson(jsonObject.toString(), LiveListItemInfo.class);
                    items.clear();
                    // A null result, a null items list or an empty one leaves items empty, which
                    // then shows the no-living-course message.
                    if (liveListInfo.result != null && liveListInfo.result.items != null && liveListInfo.result.items.size() > 0) {
                        items.addAll(liveListInfo.result.items);
                    }
                    // Posted to the UI thread because adapter notifications and view state changes
                    // must run there.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                            if (items.size() <= 0) {
                                mBRRecyclerView.showEmpty(getString(R.string.no_living_course));
                            } else {
                                mBRRecyclerView.showContent();
                            }
                        }
                    });
                } else {
                    // Passes a null response and exception. onError reads neither and still
                    // respects the silent flag.
                    onError(call, null, null);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // silent only hides the error view. A successful silent load still updates
                        // the list and the content or empty state.
                        if (!silent) {
                            mBRRecyclerView.showError(getString(R.string.load_fail_try_later));
                        }
                    }
                });
            }

            @Override
            public void onNetworkUnavailable() {
                if (getActivity() == null || !isAdded()) {
                    return;
                }

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!silent) {
                            mBRRecyclerView.showError(getString(R.string.not_network_tips));
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(LiveListItemInfo info) {
        HashMap<String, Object> param = EventParams.of("直播名称", info.name);
        param.put("学科", info.menuName);
        param.put("直播日期", info.startTime);
        // Sends the first label when isCallBack equals "Y" and the second otherwise, including
        // when isCallBack is null.
        param.put("类型", "Y".equals(info.isCallBack) ? "录播" : "直播");
        ZhugeSDK.getInstance().track(getActivity(), "直播计划页-点击学习", param);

        dataManager.openLive(info);
    }

    @Override
    public void onRefresh() {
        loadData(false);
    }

    /**
     * Clears needRefresh and does a non-silent load, so a failure shows the error view.
     */
    public void refresh() {
        needRefresh = false;
        loadData(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the user is logged out nothing loads here. onResume follows onActivityCreated, so
        // while loaded is false this starts a second request after the one from initViews.
        if (UserManager.isLogin(getContext()) && (!loaded || needRefresh)) {
            needRefresh = false;
            loadData(false);
        }
    }

    /**
     * Left empty; loadData always requests page 1.
     */
    @Override
    public void onLoadMore() {
    }

    /**
     * Stays null until initViews registers it. onDestroy() checks for null before unregistering.
     */
    private RefreshReceiver receiver;

    /**
     * An inner, non-static class, so it can call loadData on the enclosing fragment.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the refresh action reloads. Intents with "valronex.new.message", which the
            // filter also accepts, do nothing here.
            if ("key_refresh_studycenter_page".equals(intent.getAction())) {
                loadData(false);
            }
        }
    }
}
