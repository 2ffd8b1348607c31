/* Stand-in for the 7moor SDK's toast helper, written for this project. */
package com.m7.imkfsdk.utils;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public class ToastUtils {
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void showShort(String text) {
        Toast toast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT);
        if (gravity != -1) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
        toast.show();
    }
}
