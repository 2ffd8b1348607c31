/*
 * Runs one checkout: reads PaymentParams from the launching intent, asks CheckoutApi for the
 * order, shows it with the selectable payment methods, and starts an Alipay or WeChat payment for
 * the chosen method, optionally for a fenbi amount typed in FenbiDialog. CheckoutApi answers
 * through the CheckoutListener callbacks; onPayResult and finishWithResult post their UI work with
 * runOnUiThread. After a reported success the activity waits two seconds and asks CheckoutApi to
 * query the stored channel. Every exit goes through finishWithResult, where code 6756, sent by
 * onSessionExpired, is the only result reported as a success.
 */
package com.valronex.paymentsdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.valronex.paymentsdk.R;
import com.valronex.paymentsdk.alipay.AlipayResult;
import com.valronex.paymentsdk.entity.OrderInfo;
import com.valronex.paymentsdk.entity.PaymentChannel;
import com.valronex.paymentsdk.entity.PaymentMethodInfo;
import com.valronex.paymentsdk.model.PaymentConfig;
import com.valronex.paymentsdk.model.PaymentParams;
import com.valronex.paymentsdk.model.PaymentResult;
import com.valronex.paymentsdk.utils.CheckoutApi;
import com.valronex.paymentsdk.utils.NetworkUtils;
import com.valronex.paymentsdk.utils.ToastUtil;
import com.valronex.paymentsdk.wx.WxPayManager;
import com.valronex.paymentsdk.wx.WxPayParams;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Map;

public class PaymentActivity extends Activity implements View.OnClickListener,PayMethodLayout.PayMethodChangeListener, CheckoutApi.CheckoutListener, IWXAPIEventHandler {
    /**
     * msg.what of the Alipay result message that the pay thread sends to payHandler.
     */
    private static final int MSG_PAY_RESULT = 1;
    public static final String EXTRA_PAYMENT_PARAMS = "extra_payment_params";

    /**
     * Compared with PaymentChannel.getChannelCode() to choose between Alipay and WeChat.
     */
    public static final String PAY_TYPE_WEIXIN = "WEIXIN_APP";
    public static final String PAY_TYPE_ALIPAY = "ALIPAY_APP";

    private LinearLayout headerBack;
    private TextView orderNumText, orderContentText, orderMoneyText, payMoneyText, hasPaidText,commitButton;
    private PayMethodLayout payMethodLayout;
    private LinearLayout fenbiLayout;
    private CheckBox fenbiCheckBox;
    private OrderInfo orderInfo;
    private PaymentParams paymentParams;
    private CheckoutApi payPresenter;
    private WxPayManager wxApiHelper;
    private Dialog loadingDialog;

    /**
     * Receives the Alipay payV2 result map on the main thread; status 9000 starts the success
     * query, each other listed status maps to a PaymentResult with its own code and message, and
     * any unlisted status to 6004.
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PAY_RESULT:
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePaySuccess();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        finishWithResult(new PaymentResult(6751, "取消支付"));
                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        finishWithResult(new PaymentResult(6752, "网络异常"));
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        finishWithResult(new PaymentResult(8000, "正在处理中，支付结果未知"));
                    } else if (TextUtils.equals(resultStatus, "4000")) {
                        finishWithResult(new PaymentResult(4000, "支付宝订单支付失败"));
                    } else if (TextUtils.equals(resultStatus, "5000")) {
                        finishWithResult(new PaymentResult(5000, "支付宝订单重复请求"));
                    } else {
                        finishWithResult(new PaymentResult(6004, "支付结果未知"));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        initViews();
        // The loading dialog is shown until onCheckout hides it; Back pressed on it ends with the
        // cancel result 6751, and returning false still lets the dialog handle the key itself.
        loadingDialog = LoadingDialogFactory.createLoadingDialog(this);
        showLoading();
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    finishWithResult(new PaymentResult(6751, "取消支付"));
                }
                return false;
            }
        });
        // The first check uses the params read from the intent in initViews; its answer arrives in
        // onCheckout or onRequestFailed.
        payPresenter = new CheckoutApi();
        payPresenter.setListener(this);
        payPresenter.checkPayment(paymentParams);
    }

    private void initViews() {
        // Read first because onCreate passes it to checkPayment; a missing extra gives null.
        paymentParams = (PaymentParams) getIntent().getSerializableExtra(EXTRA_PAYMENT_PARAMS);
        headerBack = (LinearLayout) findViewById(R.id.header_back);
        headerBack.setOnClickListener(this);

        orderNumText = (TextView) findViewById(R.id.order_num);
        orderContentText = (TextView) findViewById(R.id.order_content);
        orderMoneyText = (TextView) findViewById(R.id.order_money);

        commitButton = (TextView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        payMoneyText = (TextView) findViewById(R.id.payMoney);
        hasPaidText = (TextView) findViewById(R.id.has_paied_money);

        payMethodLayout = (PayMethodLayout) findViewById(R.id.mPayMethodLayout);
        payMethodLayout.setOnPayMethodChanges(this);

        fenbiLayout = (LinearLayout) findViewById(R.id.fenbiLy);
        fenbiCheckBox = (CheckBox) findViewById(R.id.fenbiCb);
        fenbiCheckBox.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.header_back) {
                finishWithResult(new PaymentResult(6751, "取消支付"));
            } else if (R.id.btn_commit == id) {
                // With partial payment checked, the dialog amount must lie between the order
                // minPayAmount and the total before payment starts; for example, with minPayAmount 10.00 and
                // total 50.00, 5 and 60 are refused while 20 goes through.
                if (fenbiCheckBox.isChecked()) {
                    // The dialog gets the total and minimum formatted to two decimals, e.g. 50 and
                    // 10 become "50.00" and "10.00"; onConfirm compares the raw input with the
                    // unformatted order values, and input that fails to parse is caught, leaving
                    // the dialog open.
                    FenbiDialog dialog = new FenbiDialog(PaymentActivity.this, new FenbiDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, String payableText, String minText, String inputText) {
                            try {
                                if (Double.parseDouble(inputText) < orderInfo.getMinPayAmount()) {
                                    ToastUtil.showToast(PaymentActivity.this, "本次支付金额不能小于最低支付金额");
                                } else if (Double.parseDouble(inputText) > orderInfo.getTotalAmount()) {
                                    ToastUtil.showToast(PaymentActivity.this, "本次支付金额不能大于待支付总金额");
                                } else {
                                    dialog.dismiss();
                                    startPay(true, inputText);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, String.format("%.2f", orderInfo.getTotalAmount()), String.format("%.2f", orderInfo.getMinPayAmount()));
                    dialog.show();
                } else {
                    startPay(false, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs onCheckout to have run, since orderInfo and the selected method come from it. Without
     * fenbi the total goes as String.valueOf(double), e.g. 50 gives "50.0"; with fenbi the dialog
     * text goes unchanged, e.g. "20.5".
     */
    private void startPay(boolean needFenbi, String fenbiAmount) throws Exception {
        showLoading();
        PaymentMethodInfo methodInfo = payMethodLayout.getSelectPayMethod();
        if(needFenbi){
            payPresenter.pay(orderInfo, methodInfo.getCode(), needFenbi,fenbiAmount);
        }else {
            payPresenter.pay(orderInfo, methodInfo.getCode(), needFenbi,String.valueOf(orderInfo.getTotalAmount()));
        }
    }


    @Override
    public void onPayMethodChanged(PaymentMethodInfo methodInfo) {
        // Partial payment is offered only when the total is above minPayAmount and the method
        // reports isDivideSupported() == 1.
        if (orderInfo.getTotalAmount() <= orderInfo.getMinPayAmount()) {
            fenbiLayout.setVisibility(View.GONE);
        }else {
            fenbiLayout.setVisibility(1== methodInfo.isDivideSupported() ? View.VISIBLE:View.GONE);
        }
        // Unchecking a hidden option keeps startPay off the fenbi path once the row is gone.
        if (fenbiLayout.getVisibility() ==LinearLayout.GONE) fenbiCheckBox.setChecked(false);
    }

    /**
     * A new WxPayManager is made for the channel's app id on each WeChat payment, while the
     * receiver is registered only once.
     */
    private void registerWxApi(String appid) {
        wxApiHelper=WxPayManager.create(this,appid);
        registerWxReceiver();
    }

    private PayResultReceiver wxPayReceiver;

    /**
     * Registers a single receiver on the first call; repeated WeChat payments share it, and
     * onDestroy unregisters it.
     */
    private void registerWxReceiver() {
        if (wxPayReceiver != null) return;
        wxPayReceiver = new PayResultReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayReceiver,new IntentFilter("payment_action_wx_pay_over"));
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
    }


    /**
     * Gets the WeChat outcome as a local broadcast: errCode 0 starts the success query, -2 cancels
     * with 6751 and -1 fails with 6755 and the sent errStr. A missing errCode counts as -1; any
     * other code leaves the activity open.
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            int errCode = intent.getIntExtra("errCode", -1);
            String errStr = intent.getStringExtra("errStr");
            if ("payment_action_wx_pay_over".equals(action)) {
                if (errCode == 0) {
                    handlePaySuccess();
                } else if (-2 == errCode) {
                    finishWithResult(new PaymentResult(6751, "取消支付"));
                } else if (-1 == errCode) {
                    finishWithResult(new PaymentResult(6755, errStr));
                }
            }
        }
    }

    @Override
    public void onRequestFailed(PaymentResult result) {
        finishWithResult(result);
    }

    /**
     * Checks the payment again with the params CheckoutApi hands back.
     */
    @Override
    public void onPayResult(PaymentParams params) {
        hideLoading();
        payPresenter.checkPayment(params);
    }

    @Override
    public void onSessionExpired() {
        // Uses 6756, the only code that finishWithResult passes to PaymentConfig.notifySuccess.
        finishWithResult(new PaymentResult(6756,"支付已完成"));
    }

    private PaymentChannel payRequest;

    @Override
    public void onPayResult(final PaymentChannel channel) {
        // Kept so the delayed success query can ask CheckoutApi about this channel.
        payRequest = channel;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // Alipay takes the extra as an order string and WeChat as WxPayParams; any other
                // channel code only hides the loading dialog.
                if (PAY_TYPE_ALIPAY.equals(channel.getChannelCode())) {
                    startAlipay(String.valueOf(channel.getExtra()));
                } else if (PAY_TYPE_WEIXIN.equals(channel.getChannelCode())) {
                    startWxPay((WxPayParams) channel.getExtra());
                }
            }
        });
    }


    /**
     * Needs at least one payment method: the first is checked before the list reaches the layout,
     * so its row starts selected and becomes the layout's selected method. onPayMethodChanged is
     * called directly because the layout notifies only on clicks. On a repeated checkout the
     * layout keeps its first list, since setPaymentMethodInfo takes one only once.
     */
    @Override
    public void onCheckout(OrderInfo orderInfo) {
        hideLoading();
        this.orderInfo = orderInfo;
        // The paid-amount line is shown only when paidAmount is above zero, since it shows the paidAmount value.
        hasPaidText.setVisibility(orderInfo.getPaidAmount()<=0 ? View.GONE:View.VISIBLE);
        orderNumText.setText("订  单  号："+orderInfo.getProductName());
        orderContentText.setText("订单内容："+orderInfo.getProductDesc());
        orderMoneyText.setText(String.format("应付金额：¥%.2f",orderInfo.getTotalAmount()));
        hasPaidText.setText(String.format("已付金额：¥%.2f",orderInfo.getPaidAmount()));
        payMoneyText.setText(String.format("%.2f", orderInfo.getTotalAmount()));
        PaymentMethodInfo item = orderInfo.getPaymentMethods().get(0);
        item.setChecked(true);
        onPayMethodChanged(item);
        payMethodLayout.setPaymentMethodInfo(orderInfo.getPaymentMethods());
    }

    private void startWxPay(WxPayParams params) {
        // No network ends with 6752 before any WeChat setup; the install and version checks below
        // end with 6753 and 6754.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            finishWithResult(new PaymentResult(6752, "网络异常"));
            return;
        }
        registerWxApi(params.getAppId());
        if (!wxApiHelper.isWxInstalled()) {
            finishWithResult(new PaymentResult(6753, "没有安装微信"));
        } else if (!wxApiHelper.isPaySupported()) {
            finishWithResult(new PaymentResult(6754, "微信版本过低请升级微信！"));
        } else {
            wxApiHelper.pay(params);
        }
    }

    private void finishWithResult(final PaymentResult result) {
        // Posted to the UI thread so callers on other threads can end the activity; hideLoading
        // comes before finish because it does nothing once isFinishing is true.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(6756==result.getErrCode()){
                    PaymentConfig.notifySuccess(result);
                }else {
                    PaymentConfig.notifyFailure(result);
                }
                hideLoading();
                finish();
            }
        });
    }

    private void startAlipay(final String orderString) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            finishWithResult(new PaymentResult(6752, "网络异常"));
            return;
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 blocks until Alipay returns, so it runs on a new thread and sends the
                // result map back through payHandler.
                PayTask alipay = new PayTask(PaymentActivity.this);
                Map<String, String> result = alipay.payV2(orderString, true);
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    private void handlePaySuccess() {
        // The query runs two seconds after a success report; onDestroy removes it if the activity
        // ends first.
        payHandler.postDelayed(queryRunnable,2000);
        showLoading();
    }

    Runnable queryRunnable=new Runnable() {
        @Override
        public void run() {
            payPresenter.queryPayResult(payRequest);
        }
    };

    @Override
    public void onBackPressed() {
        finishWithResult(new PaymentResult(6751, "取消支付"));
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        // Removing the pending query and unregistering the receiver stop callbacks into a
        // destroyed activity.
        if(payHandler!=null)payHandler.removeCallbacks(queryRunnable);
        if(wxPayReceiver!=null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayReceiver);
            wxPayReceiver=null;
        }
        super.onDestroy();
    }

    private void hideLoading(){
        // Both helpers skip the dialog once the activity is finishing, and avoid showing it twice
        // or cancelling it when hidden.
        if(!isFinishing()&&loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }
    private void showLoading(){
        if(!isFinishing()&&loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }
}
