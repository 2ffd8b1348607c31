/*
 * Shows a toast of the given message centred on the screen through the utilcode ToastUtils
 * builder.
 */
package com.hyphenate.helpdesk.easeui.util;

import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;

public class ToastUtil {
    public static void showToast(String message){
        ToastUtils.make().setGravity(Gravity.CENTER,0,0).show(message);
    }
}
