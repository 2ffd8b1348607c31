/*
 * Keeps payment state process-wide in static fields and forwards payment requests to the payment
 * SDK. startPay records the PayInfos, copies its appid, sign and url into PaymentParams, sets the
 * SDK environment from XApplication.isProduction(), and starts the payment. startPayWithScene
 * first stores payScene, which showPayResult reads later. showPayResult runs on the UI thread: it
 * toasts the result, opens the result screen on success or the order list on failure, and sends
 * two broadcasts in every case except a failure in scene 1. payScene keeps its old value when
 * startPay is called directly.
 */
package com.valronex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.activity.order.OrderPayResultActivity;
import com.valronex.common.XApplication;
import com.valronex.common.bean.PayInfos;
import com.valronex.paymentsdk.model.PaymentCallback;
import com.valronex.paymentsdk.model.PaymentConfig;
import com.valronex.paymentsdk.model.PaymentParams;

public class PayManager {
    /**
     * Holds the PayInfos from the most recent startPay or setCurrentPayInfos call, so it can be
     * read after the payment returns.
     */
    public static PayInfos currentPayInfos;
    //购买流程入口
    public static int payScene;

    public static void setCurrentPayInfos(PayInfos payInfos) {
        currentPayInfos = payInfos;
    }

    public static void startPayWithScene(Context context, PayInfos payInfos, int mPayScene, PaymentCallback callback) {
        // The scene must be stored before startPay, because showPayResult reads this static later
        // to decide whether to broadcast.
        payScene = mPayScene;
        startPay(context, payInfos, callback);
    }

    public static void startPay(Context context, PayInfos payInfos, PaymentCallback callback) {

        currentPayInfos = payInfos;

        PaymentParams paymentParams = new PaymentParams();
        paymentParams.setAppId(payInfos.appid);
        paymentParams.setSign(payInfos.sign);
        paymentParams.setUrl(payInfos.url);

        // The environment is set globally on PaymentConfig before each payment: 2 when
        // isProduction() is true, otherwise 1.
        PaymentConfig.setEnvironment(XApplication.isProduction() ? 2 : 1);
        PaymentConfig.startPayment(context, paymentParams, callback);
    }

    public static void showPayResult(final Activity activity, final boolean isSuccess, final String resultStr) {

        // Toasts and activity starts are posted to the UI thread, so this method can be called
        // from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isSuccess) {
                    // Concatenating with "" turns a null resultStr into the text "null" instead of
                    // passing null to ToastUtils.
                    ToastUtils.show(activity, "" + resultStr);

                    Intent intent = new Intent(activity, OrderPayResultActivity.class);
                    activity.startActivity(intent);
                } else {
                    ToastUtils.show(activity, "" + resultStr);

                    Intent intent = new Intent(activity, MyOrderActivity.class);
                    activity.startActivity(intent);
                }

                //场景1支付失败时不发送广播
                if (payScene != 1 || isSuccess) {
                    Intent pay_over_intent = new Intent("valronex.key.pay.over");
                    activity.sendBroadcast(pay_over_intent);

                    Intent change_tab_intent = new Intent("valronex.first.page.tab.change");
                    // The tab-change broadcast carries main_page_tabIndex = key_tab_mine for its
                    // receivers.
                    change_tab_intent.putExtra("main_page_tabIndex", "key_tab_mine");
                    activity.sendBroadcast(change_tab_intent);
                }

            }
        });

    }
}
