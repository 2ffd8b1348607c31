package com.valronex.utils;

import android.content.Context;
import android.content.DialogInterface;

/**
 * DialogHelper under the name some screens use, with the short forms they call: showMessage and
 * showTip are toasts (callers pass the application context), showMessageDialog is a message with
 * one "确定" button, showButtonDialog a message with two buttons of the given texts.
 */
public class DialogUtils extends DialogHelper {

    public static void showMessage(Context context, String message) {
        showToast(context, message);
    }

    public static void showTip(Context context, String message) {
        showToast(context, message);
    }

    public static void showMessageDialog(Context context, String message) {
        showOneButtonDialog(context, message, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static void showButtonDialog(Context context, String message, String okText, String cancelText,
                                        DialogInterface.OnClickListener okListener,
                                        DialogInterface.OnClickListener cancelListener) {
        showConfirmDialog(context, message, okText, cancelText, okListener, cancelListener);
    }
}
