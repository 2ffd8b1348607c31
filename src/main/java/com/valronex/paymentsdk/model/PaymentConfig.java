package com.valronex.paymentsdk.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valronex.paymentsdk.activity.PaymentActivity;

/**
 * Entry of the payment SDK: opens the checkout screen for one order and hands its outcome to the
 * caller's callback. One checkout runs at a time; a later start replaces the earlier callback.
 */
public class PaymentConfig {
    /** 1 test, 2 production. Both reach the gateway at HttpUtil's base URL, which the app's base-URL setting decides. */
    private static int environment = 1;
    private static PaymentCallback callback;

    public static void setEnvironment(int env) {
        environment = env;
    }

    public static void startPayment(Context context, PaymentParams params, PaymentCallback paymentCallback) {
        callback = paymentCallback;
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void notifySuccess(PaymentResult result) {
        PaymentCallback current = callback;
        callback = null;
        if (current != null) {
            current.onSuccess(result);
        }
    }

    public static void notifyFailure(PaymentResult result) {
        PaymentCallback current = callback;
        callback = null;
        if (current != null) {
            current.onFailure(result);
        }
    }
}
