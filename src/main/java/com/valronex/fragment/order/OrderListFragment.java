/*
 * Shows one order-status tab as a paged, pull-to-refresh list and lets the user open, pay, re-pay
 * or cancel an order. newInstance stores the order type in the arguments, onCreate reads it back,
 * and onActivityCreated builds the views and requests page 1 through loadOrders. loadOrders posts
 * orderStatus, pageNumber and a page size of 20, then merges each reply into orderList, which the
 * adapter shares. onRefresh, onLoadMore and refresh set pageNumber before loading, and the failure
 * paths step it back. Payment runs through OrderRequest into onSuccess/onError and then
 * PayManager; cancelling runs through a ConfirmDialog and CancelOrderRequest into onCancelResult.
 */
package com.valronex.fragment.order;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valronex.R;
import com.valronex.activity.order.OrderCreateActivity;
import com.valronex.activity.order.OrderDetailActivity;
import com.valronex.activity.order.OrderPayResultActivity;
import com.valronex.adapter.order.OrderListAdapter;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.PayInfos;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.OrderListInfo;
import com.valronex.common.bean.course.OrderList_CourseInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.CancelOrderRequest;
import com.valronex.common.request.OrderRequest;
import com.valronex.common.request.XRequest;
import com.valronex.paymentsdk.model.PaymentCallback;
import com.valronex.paymentsdk.model.PaymentResult;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.PayManager;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.BRRecyclerView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.ConfirmDialog;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The fragment is its own listener for row actions from the adapter, for cancel and pay results,
 * for refresh and load-more events, and for clicks on the tip banner's close icon and the
 * empty-state button.
 */
public class OrderListFragment extends Fragment implements View.OnClickListener,
        OrderListAdapter.OnOrderActionListener,
        CancelOrderRequest.CancelOrderCallback, OrderRequest.OrderListener,
        BRRecyclerView.RecyclerRefreshListener {

    private View rootView;
    private BRRecyclerView listView;
    private RecyclerView recyclerView;
    private RelativeLayout orderTipLayout;
    /**
     * 当前页
     */
    private int pageNumber = 1;
    /**
     * 订单集合
     */
    private List<OrderListInfo> orderList = new ArrayList<>();
    /**
     * 获取的订单列表bean
     */
    private OrderListInfo pageInfo;
    /**
     * 订单列表适配器
     */
    private OrderListAdapter adapter;

    /**
     * 删除图标
     */
    private LinearLayout deleteIcon;

    /**
     * Status code sent to the server as orderStatus and passed to the adapter; the value 0 also
     * turns on the one-time tip banner.
     */
    private int orderType;

    /**
     * Kept in a field so both button listeners can close it; each onCancelClick builds a new
     * dialog and replaces the previous one.
     */
    private ConfirmDialog confirmDialog;

    /**
     * onCreate reads "type" with getArguments().getInt, so create the fragment through this method
     * so that the arguments exist when the system recreates it.
     */
    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment orderListFragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", orderType);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderType = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because the views are wired later, in initView, once the activity
        // exists.
        rootView = inflater.inflate(R.layout.fragment_order_list, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView(rootView);
    }

    public void initView(View rootView) {

        // Must be set before loadOrders runs, because the success callback parses the reply with
        // this instance.
        gson = new Gson();
        orderTipLayout = rootView.findViewById(R.id.study_record_btn);
        deleteIcon = rootView.findViewById(R.id.icon_delete);
        deleteIcon.setOnClickListener(this);
        TextView textView = rootView.findViewById(R.id.study_record_text);
        textView.setText("订单号24小时内有效，过期自动关闭！");

        ImageView imageView = rootView.findViewById(R.id.imageView4);
        imageView.setImageResource(R.mipmap.icon_coupon);

        listView = rootView.findViewById(R.id.id_recyclerview);
        // Pull-to-refresh and load-more both report back to this fragment through onRefresh and
        // onLoadMore.
        listView.setRefreshConfig(true, true, this);
        // The adapter and layout manager go on the inner RecyclerView, while refresh states and
        // messages go through the BRRecyclerView wrapper.
        recyclerView = listView.getRecyclerView();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Starts hidden; it is shown only after the first non-empty page for type 0.
        orderTipLayout.setVisibility(View.GONE);
        // The first call creates the adapter over orderList; because the adapter holds that same
        // list, later calls only need to notify it.
        refreshAdapter();
        loadOrders(true);
    }


    /**
     * Public reload from page 1 with isShowToast false, so a failed reply shows no message or
     * toast; the no-network path in onStart still shows one.
     */
    public void refresh() {
        pageNumber = 1;
        loadOrders(false);
    }

    /**
     * Reuses one adapter for the fragment's lifetime instead of rebinding a new one on every page.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new OrderListAdapter(getContext(), orderList, orderType);
            adapter.setOnOrderActionListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadOrders(true);
    }

    @Override
    public void onLoadMore() {
        // Stops when the last page that had items was the final one: with currentPage 3 and
        // totalPageCount 3, no request is sent and an end-of-list toast appears. While pageInfo is
        // still null, the next page is always requested.
        if (pageInfo != null) {
            if (pageInfo.currentPage == pageInfo.totalPageCount) {
                listView.dismissState();
                ToastUtils.show(getContext(), "已经到底了！");
                return;
            }
        }
        // pageNumber moves forward before the request. Each failure branch decrements it, so a
        // failed page 2 leaves it at 1 and the next load-more asks for page 2 again.
        pageNumber++;
        loadOrders(true);
    }

    private void loadOrders(boolean isShowToast) {
        HashMap<String, String> params = new HashMap<>();
        //订单状态
        params.put("orderStatus", String.valueOf(orderType));
        //当前页
        params.put("pageNumber", String.valueOf(pageNumber));
        //每页显示数量
        params.put("pageSize", "20");

        XRequest.post(getContext(), "uri_get_order_list", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // The reply can arrive after the fragment is detached, when getContext and
                // getString could not be used, so the whole reply is ignored then.
                if (getActivity() != null && isAdded()) {
                    OrderListInfo orderListInfo = gson.fromJson(json.toString(), OrderListInfo.class);

                    if (orderListInfo != null && orderListInfo.success) {
                        if (orderListInfo.resultObject != null && orderListInfo.resultObject.items != null
                                && orderListInfo.resultObject.items.size() > 0) {
                            // Page 1 replaces the list and later pages append to it.
                            if (pageNumber == 1) {
                                orderList.clear();
                            }
                            // pageInfo is only replaced when the page has items, so an empty or
                            // failed page leaves the previous page's currentPage and
                            // totalPageCount in place for onLoadMore.
                            pageInfo = orderListInfo.resultObject;
                            orderList.addAll(orderListInfo.resultObject.items);
                            listView.dismissState();
                            refreshAdapter();
                            // Only tab 0 gets the banner, and hasShownTip limits it to once per
                            // fragment instance. After 6 × 1000 = 6000 ms, message 200 slides it
                            // out of view.
                            if (orderType == 0) {

                                if (!hasShownTip) {
                                    hasShownTip = true;
                                    orderTipLayout.setVisibility(orderType == 0 ?
                                            View.VISIBLE : View.GONE);
                                    handler.sendEmptyMessageDelayed(200, 6 * 1000);
                                }
                            }
                        } else {
                            // An empty page 1 shows the empty state, whose button click reaches
                            // onClick through this fragment as listener; an empty later page means
                            // the end of the list.
                            if (pageNumber == 1) {
                                listView.setHotCourseButton(0, OrderListFragment.this);
                                listView.showEmptyMessage("高薪就业从知行学堂开启，快去选课吧！");
                            } else {
                                listView.dismissState();
                                ToastUtils.show(getContext(), "已经到底了！");
                            }
                        }
                    } else {
                        // On an unsuccessful reply with nothing on screen yet, a full-page failure
                        // message replaces the list; otherwise the loaded rows stay and the page
                        // number is rolled back.
                        if (orderList.size() <= 0 && pageNumber == 1) {
                            if (isShowToast) {
                                listView.showMessage(getString(R.string.load_fail_try_later));
                            }
                        } else {
                            pageNumber--;
                            listView.dismissState();
                            if (isShowToast) {
                                ToastUtils.show(getContext(), R.string.not_network_tips);
                            }
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (getActivity() != null && isAdded()) {
                    // With nothing loaded yet, the full no-network state takes the place of the
                    // list.
                    if (orderList.size() <= 0 && pageNumber == 1) {
                        listView.showNoNetwork();
                    } else {
                        // XRequest calls onStart only when there is no network and nothing is
                        // sent, so a later page steps pageNumber back and shows the no-network
                        // toast.
                        pageNumber--;
                        listView.dismissState();
                        ToastUtils.show(getContext(), R.string.not_network_tips);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (getActivity() != null && isAdded()) {
                    // Uses the same rule as an unsuccessful reply: a full-page message only for an
                    // empty first load, otherwise roll back the page number and toast.
                    if (orderList.size() <= 0 && pageNumber == 1) {
                        if (isShowToast) {
                            listView.showMessage(getString(R.string.load_fail_try_later));
                        }
                    } else {
                        pageNumber--;
                        listView.dismissState();
                        if (isShowToast) {
                            ToastUtils.show(getContext(), R.string.not_network_tips);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_hot_course: {
                // Broadcasts a tab-change request carrying the first-page tab key, then finishes
                // the hosting activity.
                Intent intentFirst = new Intent("valronex.first.page.tab.change");
                intentFirst.putExtra("main_page_tabIndex", "key_tab_first_page"); // 传递它想对应的页面
                getContext().sendBroadcast(intentFirst);
                getActivity().finish();
                break;
            }

            case R.id.icon_delete: {
                // Closing the banner by hand only hides it; the delayed slide animation still runs
                // later on the hidden view.
                orderTipLayout.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onOrderClick(OrderListInfo info) {
        // The detail screen is described by the first item of orderDetail only. It is started from
        // the host activity, so the host activity receives the result.
        OrderList_CourseInfo courseInfo = info.orderDetail.get(0);
        CourseParamInfo params = new CourseParamInfo(info.order_status,
                courseInfo.id,
                courseInfo.smallimg_path,
                courseInfo.grade_name);
        params.setOrderNo(info.order_no);
        params.setOrderId(info.id);
        params.setOrderCreateTime(info.create_time);
        Intent intent = new Intent(getContext(), OrderDetailActivity.class);
        intent.putExtra("CourseParamsInfoKey", params);
        getActivity().startActivityForResult(intent, 10086);
    }

    @Override
    public void onPayClick(OrderListInfo info) {
        OrderList_CourseInfo courseInfo = info.orderDetail.get(0);
        // The status passed in is 0 whatever the order's own status is, unlike onOrderClick, which
        // passes info.order_status.
        CourseParamInfo params = new CourseParamInfo(0, courseInfo.id,
                courseInfo.smallimg_path, courseInfo.grade_name);
        params.setOrderNo(info.order_no);
        params.setOrderId(info.id);
        params.setOrderCreateTime(info.create_time);
        // Refund statuses -2 and -3 block payment before any other check.
        if (-2 == info.refundStatus || -3 == info.refundStatus) {

            ToastUtils.show(getContext(), "当前订单退费中，无法继续支付");
            return;
        }
        // Status -1 opens the order-creation screen after logging an analytics event; status 0
        // pays directly; other statuses do nothing.
        if (-1 == info.order_status) {
            try {
                //<!-- 点击重新支付 -->
                HashMap<String, Object> eventParams = ZhugeTrack.buildParamMap("订单号", info.order_no);
                eventParams.put("订单日期", info.create_time);
                eventParams.put("应付金额", info.actual_pay);
                eventParams.put("课程名称", info.orderDetail.get(0).grade_name);
                eventParams.put("课程ID", info.orderDetail.get(0).id);
                ZhugeSDK.getInstance().track(getContext(), "点击重新支付", eventParams);
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent intent = new Intent(getContext(), OrderCreateActivity.class);
            intent.putExtra("CourseParamsInfoKey", params);
            startActivity(intent);
        } else if (info.order_status == 0) {
            startPay(info);
        }
    }

    @Override
    public void onCancelClick(OrderListInfo info) {

        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(getActivity());
        builder.setMessage("确定取消订单？");
        builder.setNegativeTextColor(getResources().getColor(R.color.main_color));
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();
            }
        });

        builder.setPositiveTextColor(getResources().getColor(R.color.gray3));
        builder.setPositiveBackground(R.drawable.shape_confirm_bottom_right_white_style);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();
                // The result comes back through onCancelResult on this fragment.
                CancelOrderRequest.cancelOrder(getActivity(), info.order_no, OrderListFragment.this);
            }
        });
        confirmDialog = builder.create();
        confirmDialog.show();
    }

    /**
     * Shown by startPay and cancelled by onError or onSuccess, whichever the pay request reports.
     */
    private Dialog loadingDialog;

    private void startPay(OrderListInfo info) {
        // Network is checked before the tracking event and the loading dialog, so no spinner is
        // left open when offline.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastUtils.show(getContext(), R.string.not_network_tips);
            return;
        }
        ZhugeTrack.trackOrderPayClick(getContext(), info);
        loadingDialog = LoadingDialogs.createLoadingDialog(getContext());
        loadingDialog.show();
        OrderRequest.getInstance().payOrder(getContext(), info.id, info.order_no, "0", this);
    }

    /**
     * 订单数据请求
     */
    @Override
    public void onError(int errCode, String errStr) {
        if (getActivity() != null && isAdded()) {
            loadingDialog.cancel();
            ToastUtils.show(getContext(), errStr);
        }
    }

    @Override
    public void onSuccess(PayInfos payInfos) {
        if (getActivity() != null && isAdded()) {
            loadingDialog.cancel();
            // An empty appid skips the payment client and opens the result screen directly.
            if (TextUtils.isEmpty(payInfos.appid)) {
                startActivity(new Intent(getContext(), OrderPayResultActivity.class));
            } else {
                PayManager.startPay(getActivity(), payInfos, new PaymentCallback() {
                    @Override
                    public void onSuccess(PaymentResult paymentResult) {
                        if (getActivity() != null && isAdded()) {
                            PayManager.showPayResult(getActivity(), true, "支付成功");
                        }
                    }

                    @Override
                    public void onFailure(PaymentResult paymentResult) {
                        if (getActivity() != null && isAdded()) {
                            // Appending "" turns a null error string into the text "null" instead
                            // of passing null.
                            PayManager.showPayResult(getActivity(), false, paymentResult.getErrStr() + "");
                        }
                    }
                });

            }
        }
    }


    @Override
    public void onCancelResult(final boolean cancelSuccess, final String orderNo) {
        if (getActivity() != null && isAdded()) {
            // Posted to the UI thread so that the list, adapter and toasts are touched there,
            // whatever thread the result arrives on.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (cancelSuccess) {
                        //取消成功之后，移除掉集合中的对象
                        ToastUtils.show(getContext(), "取消成功！");
                        // Only the first order with a matching order_no is removed. The break
                        // comes right after the removal, so the iterator is not advanced again
                        // after the list changes.
                        Iterator<OrderListInfo> iterator = orderList.iterator();
                        while (iterator.hasNext()) {
                            OrderListInfo info = iterator.next();
                            if (orderNo.equals(info.order_no)) {
                                orderList.remove(info);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }

                        // Removing the last order switches to the same empty state as an empty
                        // first page.
                        if (orderList.size() <= 0) {
                            listView.setHotCourseButton(0, OrderListFragment.this);
                            listView.showEmptyMessage("高薪就业从知行学堂开启，快去选课吧！");
                        }
                    } else {
                        ToastUtils.show(getContext(), "取消失败，请稍后重试！");
                    }
                }
            });
        }
    }

    private Gson gson;

    /**
     * 是否已显示过提示
     */
    private boolean hasShownTip = false;
    /**
     * Handles only message 200, which loadOrders posts 6000 ms after the banner appears.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 200) {
                // If the fragment has been detached by then, the animation is skipped.
                if (getContext() != null) {
                    // The banner moves up by 38 dp converted to pixels over 500 ms, from
                    // translationY 0 to the negative of that value.
                    float anim = DensityUtils.dp2px(getContext(), 38.0F);
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(orderTipLayout, "translationY",
                            0, -anim);
                    objectAnimator.setDuration(500);
                    objectAnimator.start();

                    // After sliding away, the banner no longer takes clicks.
                    orderTipLayout.setClickable(false);
                }
            }
        }
    };
}
