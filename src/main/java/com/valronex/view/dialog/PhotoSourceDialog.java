/*
 * Shows a bottom-sheet dialog with two choice buttons and a cancel button, using the same
 * transparent, full-width, bottom-anchored window setup and layout as ImageSaveDialog. It takes no
 * action on a choice itself: both choice buttons forward the clicked view and the dialog to the
 * PhotoSourceListener given at construction, which tells them apart by view id and must dismiss
 * the dialog itself if needed. Cancel only dismisses.
 */
package com.valronex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valronex.R;

public class PhotoSourceDialog extends Dialog {
    /**
     * 拍照
     */
    private View takePhotoBtn;
    /**
     * 相册
     */
    private View pickPhotoBtn;
    /**
     * 取消
     */
    private View cancelBtn;
    /**
     * 界面布局
     */
    private View popView;
    /**
     * 监听器
     */
    private PhotoSourceListener callback;
    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造方法
     *
     * @param context
     * @param callback
     */
    public PhotoSourceDialog(Activity context, PhotoSourceListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // requestFeature has to run before setContentView below, or the window rejects it.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#00000000")));
        this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);

        popView = this.getLayoutInflater().inflate(
                R.layout.select_img_popwindow, null);
        // 设置全屏
        int width = context.getWindowManager().getDefaultDisplay()
                .getWidth();
        // The sheet is as wide as the display in pixels.
        super.setContentView(popView, new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.MATCH_PARENT));

        takePhotoBtn = (View) popView.findViewById(R.id.btn_take_photo);
        pickPhotoBtn = (View) popView.findViewById(R.id.btn_pick_photo);
        cancelBtn = (View) popView.findViewById(R.id.btn_cancel);

        // 取消按钮事件监听
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoSourceDialog.this.dismiss();
            }
        });
        // 添加图片按钮事件监听
        pickPhotoBtn.setOnClickListener(new CallbackClickListener(this));
        // Both choice buttons share one listener class, so the callback receives every choice and
        // separates them by v.getId().
        takePhotoBtn.setOnClickListener(new CallbackClickListener(this));
    }

    /**
     * 图片来源监听
     */
    public interface PhotoSourceListener {
        /**
         * v is the clicked button, btn_take_photo or btn_pick_photo; the dialog is passed so the
         * callback can dismiss it.
         */
        void onClick(View v, PhotoSourceDialog dialog);
    }

    class CallbackClickListener implements android.view.View.OnClickListener {
        private PhotoSourceDialog dialog;

        /**
         * 构造方法
         *
         * @param dialog 弹出窗口
         */
        public CallbackClickListener(PhotoSourceDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // A null callback or an exception inside it is only logged, and the dialog stays
                // shown.
                callback.onClick(v, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
