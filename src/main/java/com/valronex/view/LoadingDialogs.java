/*
 * Builds loading dialogs but does not show them. Each one inflates the shared loading layout,
 * starts the loading animation on its image and puts the layout into a dialog with the loading
 * style. One variant clears the layout background and leaves the tip text as inflated; the other
 * keeps the background and writes the given tip. Callers must show and dismiss the returned dialog
 * themselves.
 */
package com.valronex.view;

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

public class LoadingDialogs {

    public static Dialog createLoadingDialog(final Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        // Only this variant makes the background transparent.
        layout.setBackgroundResource(android.R.color.transparent);
        ImageView imgView = (ImageView) v.findViewById(R.id.img);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        // The animation starts before the dialog is shown, so it is already running when the
        // dialog appears.
        imgView.startAnimation(animation);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        // The layout found by id becomes the content and fills the window; FILL_PARENT is the
        // older name for MATCH_PARENT.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        // Touches outside do not close it, but the back key still can, because the dialog stays
        // cancelable.
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    /**
     * 显示提示的loading
     */
    public static Dialog createLoadingDialogWithTip(final Context context, String tip) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        final LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView imgView = (ImageView) v.findViewById(R.id.img);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
        imgView.startAnimation(animation);
        // The tip is written as given; there is no fallback text in this variant.
        tipTextView.setText(tip);
        final Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }
}
