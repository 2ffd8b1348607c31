/*
 * Shows short toasts centred vertically, reusing one Toast so a new message replaces the previous
 * text rather than queuing behind it.
 */
package com.valronex.paymentsdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {


    /**
     * Created from the first caller's context and kept; later calls only change its text.
     */
    private static Toast toast;

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        try {
            if (null != toast) {
                toast.setText(msg);
            } else {
                toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
            toast.show();
        } catch (Exception e) {
            PaymentLogger.error("ToastUtil", e.getMessage());
        }
    }
}
