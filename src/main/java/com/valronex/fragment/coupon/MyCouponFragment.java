/*
 * Shows one status tab of the user's coupons as a paged RecyclerView with pull-to-refresh and
 * load-more, plus a coupon-code redemption form on the unused tab. Two XRefreshView containers,
 * one around the list and one around the empty state, are switched by RefreshEmptyHelper, and both
 * trigger loadCoupons after a 100 ms delay. loadCoupons captures the page it requested, so each
 * callback can choose between replacing and appending. A callback rolls pageNumber back only if no
 * newer request has moved it. A successful redemption asks the hosting MyCouponActivity to refresh
 * its fragments, and reload() restarts at page 1.
 */
package com.valronex.fragment.coupon;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.coupon.MyCouponActivity;
import com.valronex.adapter.coupon.CouponAdapter2;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.JsonUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.ClearEditText;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.view.LoadingDialogs;
import com.valronex.xrefreshview.XRefreshView;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的优惠券
 */
public class MyCouponFragment extends Fragment {

    /**
     * Static, so it is shared by every instance in the process. Both refresh views restore it, and
     * whichever view refreshes last stores its time here.
     */
    private static long lastRefreshTime;
    /**
     * One-based page index. It is incremented before a load-more request and reset to 1 by refresh
     * and reload.
     */
    private int pageNumber = 1;

    /**
     * A response with fewer items than pageSize is taken as the last page.
     */
    private final int pageSize = 20;
    private final int maxItems = 100;
    /**
     * Set from the arguments in onCreate. It is sent with each request, passed to the adapter, and
     * shows the code form only when it equals CouponAdapter2.UNUSED.
     */
    private int status = CouponAdapter2.UNUSED;

    private XRefreshView refreshView;

    private XRefreshView emptyRefreshView;   //空布局刷新布局

    private CouponAdapter2 couponAdapter;
    private RefreshEmptyHelper stateHelper;
    private List<JSONObject> coupons = new ArrayList<>();

    private LinearLayout serialLayout;

    private ClearEditText serialInput;

    private TextView serialButton;

    private Dialog loadingDialog;

    public static Fragment newInstance(int status) {
        MyCouponFragment fragment = new MyCouponFragment();
        Bundle args = new Bundle();
        args.putInt("status", status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments set in newInstance; without them getArguments returns null and
        // this line throws.
        status = getArguments().getInt("status");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_coupon, container, false);

        emptyRefreshView = (XRefreshView) view.findViewById(R.id.xrefreshview_empty);
        // The empty-state container only supports pull-to-refresh, since there is nothing to page
        // through.
        emptyRefreshView.setPullRefreshEnable(true);
        emptyRefreshView.setPullLoadEnable(false);
        // 刷新控件恢复上次刷新时间
        emptyRefreshView.restoreLastRefreshTime(lastRefreshTime);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setPinnedTime(1000);

        refreshView = (XRefreshView) view.findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // 刷新控件恢复上次刷新时间
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onLoadMore(boolean isSlience) {
                //网络请求
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Incremented before the request; a failed or offline load-more steps it
                        // back so the same page is requested on the next attempt.
                        pageNumber++;
                        loadCoupons();
                    }
                }, 100L);
            }

            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Saves this view's refresh time in the shared static so a newly created
                        // view can restore it.
                        lastRefreshTime = refreshView.getLastRefreshTime();
                        pageNumber = 1;
                        loadCoupons();
                    }
                }, 100L);
            }
        });

        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Both refresh paths reset to page 1, so the first-page branch of
                        // loadCoupons decides between the list and the empty state.
                        lastRefreshTime = emptyRefreshView.getLastRefreshTime();
                        pageNumber = 1;
                        loadCoupons();
                    }
                }, 100L);
            }
        });


        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        couponAdapter = new CouponAdapter2(getActivity(), coupons, status);

        recyclerView.setAdapter(couponAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Switches visibility between the list container and the empty-state container for the
        // content, empty, error and no-network states.
        stateHelper = new RefreshEmptyHelper(getActivity(), refreshView, emptyRefreshView);

        serialLayout = (LinearLayout) view.findViewById(R.id.serialLayout);
        serialInput = (ClearEditText) view.findViewById(R.id.serialNo);

        serialButton = (TextView) view.findViewById(R.id.serialBtn);
        serialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    ZhugeSDK.getInstance().track(getContext(), "点击兑换");
                    exchangeCoupon();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only the unused-coupons tab gets the redemption form.
        if (status == CouponAdapter2.UNUSED) {
            serialLayout.setVisibility(View.VISIBLE);
        } else {
            serialLayout.setVisibility(View.GONE);
        }

        try {
            // The dialog must exist before exchangeCoupon runs, because it calls show and cancel
            // without a null check.
            loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());
            loadCoupons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    private void exchangeCoupon() {
        final String serialNo = serialInput.getText().toString();

        // Whitespace-only input is rejected locally before any request, but the untrimmed text is
        // what gets sent.
        if (serialNo.trim().length() <= 0) {
            ToastUtils.showToast(getActivity(), "优惠券码不能为空，请输入！");
            return;
        }

        loadingDialog.show();

        HashMap<String, String> params = new HashMap<>();
        params.put("serialNo", serialNo);

        XRequest.post(this.getActivity(), "uri_bind_coupon", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    // The response can arrive after the fragment is detached. Without this guard,
                    // getActivity would be null for the toast and the cast below.
                    if (getActivity() == null || !isAdded()) return;

                    loadingDialog.cancel();

                    if (data.optBoolean("success")) {
                        ZhugeTrack.buildParamMap("优惠券码", serialNo).put("来源页面", "我的优惠券");
                        ZhugeSDK.getInstance().track(getActivity(), "优惠码兑换成功");
                        ToastUtils.showToast(getActivity(), "优惠券码兑换成功！");
                        // Hands the refresh to the host activity, which must be a
                        // MyCouponActivity; any other host makes the cast throw, and the catch
                        // only prints the error.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    ((MyCouponActivity) getActivity()).refreshFragments();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Shows the server's errorMessage when present, or the default failure
                        // text when it is absent.
                        ToastUtils.showToast(getActivity(), data.optString("errorMessage", "优惠券码兑换失败！"));
                        ZhugeTrack.buildParamMap("失败原因", data.optString("errorMessage", "优惠券码兑换失败")).put("来源页面", "我的优惠券");
                        ZhugeSDK.getInstance().track(getActivity(), "我的优惠券-兑换失败");
                    }
                } catch (Exception e) {
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception error) {
                if (getActivity() == null || !isAdded()) return;

                loadingDialog.cancel();
                ToastUtils.showToast(getActivity(), "优惠券码兑换失败！");
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !isAdded()) return;

                // The loading dialog is closed here as in the other exits, so it is never left
                // open by this path.
                loadingDialog.cancel();
                ToastUtils.showToast(getActivity(), R.string.not_network_tips);
            }
        });
    }

    /**
     * Restarts from page 1. The first-page branch then replaces the adapter contents and
     * re-enables load-more.
     */
    public void reload() {
        pageNumber = 1;
        loadCoupons();
    }

    private void loadCoupons() {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("pageSize", String.valueOf(pageSize));
        // Captured so the callbacks know which page this response belongs to, even if pageNumber
        // has changed while the request was pending.
        final int requestPage = pageNumber;

        XRequest.post(this.getActivity(), "uri_get_mycoupons", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                if (getActivity() == null || !isAdded()) return;

                boolean suc = data.optBoolean("success");
                // optJSONObject returns null when "resultObject" is absent, and the chained call
                // then throws; nothing in onSuccess catches it.
                List<JSONObject> items = JsonUtils.toList(data.optJSONObject("resultObject").optJSONArray("items"));

                if (requestPage == 1) {
                    // A first page with success false leaves the old adapter contents. Empty
                    // versus content is then decided from whatever the adapter already holds.
                    if (suc) couponAdapter.setCoupons(items);

                    if (couponAdapter.getItemCount() == 0) {
                        stateHelper.showEmptyWithImage("无相关的优惠券", R.mipmap.empty_coupon);
                    } else {
                        stateHelper.showContent();
                    }

                    // Clears the load-complete flag a short page may have set earlier, so a
                    // refreshed list can page again.
                    refreshView.setLoadComplete(false);
                } else {
                    if (suc) {
                        couponAdapter.addCoupons(items);

                        // Example: with pageSize 20, a page of 12 items marks loading complete,
                        // while a page of 20 only ends the current load and allows more.
                        if (items.size() < pageSize) {
                            refreshView.setLoadComplete(true);
                        } else {
                            refreshView.stopLoadMore(true);
                        }
                    } else {
                        // Example: a load-more sets pageNumber to 3 and the page fails, so it goes
                        // back to 2. If a refresh has already reset it to 1, it is left alone.
                        if (pageNumber == requestPage) pageNumber--;
                        refreshView.stopLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception error) {
                if (getActivity() == null || !isAdded()) return;

                // Only a first-page failure replaces the content with an error view; a failed
                // load-more stops the footer and steps the page back.
                if (requestPage == 1) {
                    stateHelper.showError(getString(R.string.load_fail_try_later));
                } else {
                    if (pageNumber == requestPage) pageNumber--;
                    refreshView.stopLoadMore(false);
                }
            }

            @Override
            public void onStart() {
                if (getActivity() == null || !isAdded()) return;

                // The first page swaps the whole area to the no-network state. Later pages only
                // roll back the page, under the same guard, and stop the footer.
                if (requestPage == 1) {
                    stateHelper.showNetworkError(getString(R.string.not_network_tips));
                } else {
                    if (pageNumber == requestPage) pageNumber--;
                    refreshView.stopLoadMore(false);
                }
            }
        });
    }
}
