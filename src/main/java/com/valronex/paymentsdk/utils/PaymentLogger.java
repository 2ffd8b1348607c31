package com.valronex.paymentsdk.utils;

import android.util.Log;

/** Log output of the payment SDK. */
public class PaymentLogger {
    private static final String TAG = "PaymentSDK";

    public static void error(String where, String message) {
        Log.e(TAG, where + ": " + message);
    }
}
