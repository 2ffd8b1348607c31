/*
 * Builds a centred, title-less Dialog whose content is inflated from the given layout and sized to
 * the screen width from ScreenUtils. The caller gets it unshown and attaches its own listeners.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valronex.utils.ScreenUtils;

/**
 * Dialog工厂。
 */
public class DialogFactory {
    /**
     * 创建对话框
     */
    public static Dialog create(Context context, int layoutId) {
        final Dialog dialog = new Dialog(context);
        // Window features have to be requested before any content is set, so this runs ahead of
        // setContentView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        View view = dialog.getLayoutInflater().inflate(layoutId, null);
        // 设置宽度为屏幕宽
        int width = ScreenUtils.getScreenWidth(context);
        // Width is the screen width in pixels and height fills the window, so the layout's own
        // background shows over the transparent window.
        dialog.setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        return dialog;
    }
}
