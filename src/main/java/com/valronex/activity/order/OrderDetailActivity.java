/*
 * Shows one order's details fetched from the server and offers the actions its status allows:
 * paying, re-creating the order, or cancelling it. onCreate reads the CourseParamInfo extra and
 * posts the detail request. The success callback stores the result in orderDetailInfo and calls
 * refreshOrderView, which picks the buttons from order_status and pay_status. The click handlers
 * read the same orderDetailInfo, so they depend on that load having finished. Payment goes through
 * OrderRequest and returns in onSuccess or onError; cancelling goes through CancelOrderRequest and
 * ends in onCancelResult.
 */
package com.valronex.activity.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.common.XApplication;
import com.valronex.activity.BaseActivity2;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.PayInfos;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.OrderDetailInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.CancelOrderRequest;
import com.valronex.common.request.OrderRequest;
import com.valronex.common.request.XRequest;
import com.valronex.paymentsdk.model.PaymentCallback;
import com.valronex.paymentsdk.model.PaymentResult;
import com.valronex.utils.PayManager;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.order.OrderDetialCenterView;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功能：订单详情
 */
public class OrderDetailActivity extends BaseActivity2 implements CancelOrderRequest.CancelOrderCallback, OrderRequest.OrderListener {

    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.rightBtn)
    TextView rightBtn;
    @BindView(R.id.leftBtn)
    TextView leftBtn;
    @BindView(R.id.bottomBtnLy)
    LinearLayout bottomBtnLy;
    @BindView(R.id.mOrderDetialCenterView)
    OrderDetialCenterView mOrderDetialCenterView;
    /**
     * Passed in under "CourseParamsInfoKey". It supplies the order id for the detail query and the
     * order number for cancelling and paying, and is forwarded unchanged when the order is
     * re-created.
     */
    private CourseParamInfo courseParamInfo;
    private Gson gson;
    /**
     * Shared by the detail load and the payment request; each of them creates a new dialog here,
     * and the matching callbacks cancel it.
     */
    private Dialog loadingDialog;

    /**
     * Kept in a field so the dialog's own button listeners can close it.
     */
    private ConfirmDialog cancelDialog;
    /**
     * The resultObject of the detail response. It stays null until loading succeeds and is read by
     * refreshOrderView and by both click handlers.
     */
    private OrderDetailInfo orderDetailInfo;
    /**
     * Any "valronex.key.pay.over" broadcast closes this page, so after payment the user does not
     * land back on a stale order.
     */
    BroadcastReceiver payOverReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //支付结束，关闭当前页面
            OrderDetailActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        headerTitle.setText("订单详情");
        // Must be read before loadOrderDetail runs, because that method takes the order id from
        // it.
        courseParamInfo = (CourseParamInfo) getIntent().getSerializableExtra("CourseParamsInfoKey");
        gson = new Gson();
        registerPayReceiver();
        loadOrderDetail();
        initReceiver();
    }

    @OnClick(R.id.rightBtn)
    public void clickBtn(View view){
        // Refund states -2 and -3 block both actions with a toast, and this check happens before
        // order_status is looked at.
        if(orderDetailInfo.refundStatus==-2||orderDetailInfo.refundStatus==-3){
            ToastUtils.show(OrderDetailActivity.this,"当前订单退费中，无法继续支付");
        }else {
            // Example: order_status "0" with pay_status "1" skips this branch and passes the next
            // check, so startPay runs. Order_status "-1" instead opens the create page with the
            // same parameters. Any other order_status, or pay_status "-1" under "0", does nothing.
            if ("-1".equals(orderDetailInfo.order_status)){
                Intent intent = new Intent(this, OrderCreateActivity.class);
                intent.putExtra("CourseParamsInfoKey", courseParamInfo);
                startActivity(intent);

            } else if ("0".equals(orderDetailInfo.order_status)){
                if(!"-1".equals(orderDetailInfo.pay_status)) {
                    //去支付
                    startPay();
                }
            }
        }

    }

    @OnClick(R.id.leftBtn)
    public void clickLeftBtn(){
        if("-1".equals(orderDetailInfo.order_status)){
            if(!"-1".equals(orderDetailInfo.pay_status) && orderDetailInfo.refundStatus != -1 && orderDetailInfo.refundStatus != -2){
                int refundStatus = orderDetailInfo.refundStatus;
            }
        }else if("0".equals(orderDetailInfo.order_status)) {
            // A cancel confirmation appears only when order_status and pay_status are both "0".
            if ("0".equals(orderDetailInfo.pay_status)) {
                //取消订单前确认
                ConfirmDialog.Builder builder=new ConfirmDialog.Builder(this);
                builder.setMessage("确定取消订单？");
                builder.setNegativeTextColor(getResources().getColor(R.color.main_color));
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelDialog.cancel();
                    }
                });
                builder.setPositiveTextColor(getResources().getColor(R.color.gray3));
                builder.setPositiveBackground(R.drawable.shape_confirm_bottom_right_white_style);
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Tracks the cancel, closes the dialog, then asks the server to cancel by
                        // order number; the outcome comes back through onCancelResult.
                        ZhugeTrack.trackCancelOrder(OrderDetailActivity.this,courseParamInfo);

                        cancelDialog.cancel();
                        // 取消
                        CancelOrderRequest.cancelOrder(OrderDetailActivity.this, courseParamInfo.getOrderNo(), OrderDetailActivity.this);
                    }
                });
                cancelDialog = builder.create();
                cancelDialog.show();
            }

        }
    }

    /**
     * Posts the order id to "uri_order_detial" behind a loading dialog. Every failure path
     * (missing or unsuccessful response, HTTP failure, no network) shows a toast and finishes, so
     * the page is never left on screen without data.
     */
    private void loadOrderDetail() {
        loadingDialog=LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();
        HashMap<String,String> map=new HashMap<String, String>();
        map.put("orderId",courseParamInfo.getOrderId());
        XRequest.post(this, "uri_order_detial", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                loadingDialog.cancel();
                // The response is parsed into a wrapper whose success flag is checked. Its
                // resultObject, not the wrapper itself, becomes the field; this local name shadows
                // that field.
                OrderDetailInfo orderDetailInfo=gson.fromJson(jsonObject.toString(), OrderDetailInfo.class);
                if (orderDetailInfo==null||!orderDetailInfo.success){
                    ToastUtils.showRes(OrderDetailActivity.this, R.string.load_fail_try_later);
                    finish();
                    return;
                }
                OrderDetailActivity.this.orderDetailInfo =orderDetailInfo.resultObject;
                refreshOrderView();
            }

            @Override
            public void onFailure(Call call, Response response, Exception ex) {
                super.onFailure(call, response, ex);
                loadingDialog.cancel();
                ToastUtils.showRes(OrderDetailActivity.this, R.string.load_fail_try_later);
                finish();
            }

            @Override
            public void onNetworkError() {
                super.onNetworkError();
                loadingDialog.cancel();
                ToastUtils.showRes(OrderDetailActivity.this, R.string.load_fail_try_later);
                finish();
            }
        });
    }

    /**
     * Runs through runOnUiThread so the view changes happen on the main thread, whichever thread
     * delivers the network callback.
     */
    private void refreshOrderView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mOrderDetialCenterView.bindOrderDetail(orderDetailInfo);
                // Example: order_status "0" with pay_status "0" shows both buttons as "取消订单" and
                // "去支付"; pay_status "1" hides the left one and keeps "去支付". Order_status "1", or
                // "-1" with pay_status "-1", hides the whole bar. "-1" with any other pay_status
                // shows only the right button with its layout text.
                if ("-1".equals(orderDetailInfo.order_status)){
                    if("-1".equals(orderDetailInfo.pay_status)){
                        bottomBtnLy.setVisibility(View.GONE);
                    }else {
                        leftBtn.setVisibility(View.GONE);
                        bottomBtnLy.setVisibility(View.VISIBLE);
                    }
                }else if ("1".equals(orderDetailInfo.order_status)){

                    bottomBtnLy.setVisibility(View.GONE);
                }else {
                    if("0".equals(orderDetailInfo.pay_status)){
                        bottomBtnLy.setVisibility(View.VISIBLE);
                        leftBtn.setText("取消订单");
                        rightBtn.setText("去支付");
                    }else if("1".equals(orderDetailInfo.pay_status)){
                        bottomBtnLy.setVisibility(View.VISIBLE);
                        leftBtn.setVisibility(View.GONE);
                        rightBtn.setText("去支付");
                    }

                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes payOverReceiver when the page is destroyed, so a later broadcast cannot reach a
        // finished activity.
        unregisterReceiver(payOverReceiver);
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("valronex.key.pay.over");
        registerReceiver(payOverReceiver,intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onCancelResult(boolean success, String msg) {
        if (success) {
            ToastUtils.show(this, "取消成功！");
            // Sets a result code before finishing so an activity that started this one for a
            // result can tell the order was cancelled. On failure the page stays open for another
            // try.
            setResult(10086);
            OrderDetailActivity.this.finish();
        } else {
            ToastUtils.show(this, "取消失败，请稍后重试！");
        }
    }

    private void initReceiver() {
        registerPayReceiver();
    }

    /**
     * 请求网络支付接口
     */
    private void startPay() {
        // Connectivity is checked first so that no loading dialog or request starts while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showRes(this, R.string.not_network_tips);
        } else {
            ZhugeTrack.trackOrderPay(this,courseParamInfo);
            loadingDialog = LoadingDialogs.createLoadingDialog(this);
            loadingDialog.show();
            String orderNo =courseParamInfo.getOrderNo();
            // Stores the course parameters in the static XApplication.payInfo before the request,
            // which makes them readable outside this activity while payment is under way.
            XApplication.payInfo = courseParamInfo;
            OrderRequest.getInstance().
                    payOrder(this, courseParamInfo.getOrderId(),orderNo, "0",this);
        }
    }
    /**
     * 支付请求失败
     */
    @Override
    public void onError(int status, String message) {
        // Closes the dialog opened by startPay and shows the server's message; the page stays open
        // so the user can try again.
        loadingDialog.cancel();
        ToastUtils.show(this, message);
    }

    @Override
    public void onSuccess(PayInfos payInfos) {
        loadingDialog.cancel();
        if (TextUtils.isEmpty(payInfos.appid)){
            // appid为空时直接进入支付结果界面
            Intent intent = new Intent(OrderDetailActivity.this, OrderPayResultActivity.class);
            startActivity(intent);
        }else {
            // With an appid present, PayManager runs the payment. Both outcomes go to
            // PayManager.showPayResult: success with a fixed message, failure with the payment's
            // error string.
            PayManager.startPay(OrderDetailActivity.this, payInfos, new PaymentCallback() {
                @Override
                public void onSuccess(PaymentResult paymentResult) {
                    PayManager.showPayResult(OrderDetailActivity.this, true, "支付成功");
                }

                @Override
                public void onFailure(PaymentResult paymentResult) {
                    PayManager.showPayResult(OrderDetailActivity.this, false, paymentResult.getErrStr() + "");
                }
            });
        }
    }

}
