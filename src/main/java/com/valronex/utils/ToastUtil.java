/*
 * Every method forwards to ToastUtils.show, and each one only renames the call.
 */
package com.valronex.utils;

import android.content.Context;

/**
 * ToastUtils under the name some screens use.
 */
public class ToastUtil {

    public static void show(Context context, String message) {
        ToastUtils.show(context, message);
    }

    /**
     * The int overloads go to the int form of ToastUtils.show.
     */
    public static void show(Context context, int message) {
        ToastUtils.show(context, message);
    }

    public static void showText(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(Context context, String message) {
        ToastUtils.show(context, message);
    }

    public static void showToast(Context context, int message) {
        ToastUtils.show(context, message);
    }
}
