/*
 * Wraps a Dialog that shows a spinning image and a text message while work is in progress. The
 * Dialog and its message TextView are built once in the constructor, reached through create. After
 * that, setMessage, show, isShowing and dismiss all act on that same instance. Each of them checks
 * for null first, so it does nothing if the dialog or view is missing; isShowing then reports
 * false.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;

/**
 * 加载提示对话框。
 */
public class LoadingDialog {
    private Dialog dialog;
    private TextView messageView;

    private LoadingDialog(Context context, String message) {
        dialog = buildDialog(context, message);
    }

    /**
     * 创建新的加载对话框
     */
    public static LoadingDialog create(Context context, String message) {
        return new LoadingDialog(context, message);
    }

    /**
     * Inflates the loading layout and keeps the TextView for later setMessage calls. The view with
     * id dialog_view becomes the dialog content.
     */
    private Dialog buildDialog(Context context, String message) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_change_msg, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dialog_view);
        ImageView imageView = (ImageView) view.findViewById(R.id.img);
        messageView = (TextView) view.findViewById(R.id.tipTextView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // The animation starts at build time, so it is already running when the dialog is first
        // shown.
        imageView.startAnimation(animation);
        messageView.setText(message);

        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        // Touches outside the loading box do not close it, so only dismiss, or whatever the
        // loading_dialog style allows, removes it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        } else {
            return false;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            // Uses cancel rather than dismiss, so any cancel listener fires before the dialog is
            // removed.
            dialog.cancel();
        }
    }
}
