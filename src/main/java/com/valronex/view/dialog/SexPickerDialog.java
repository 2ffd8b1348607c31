/*
 * Shows a bottom-sheet dialog from the dialog_sex layout with two choice buttons and a cancel
 * button, using the same transparent, full-width, bottom-anchored window setup as the other
 * dialogs. Both choice buttons forward the clicked view and the dialog to the
 * SexPickerClickListener given at construction, which tells the choices apart by view id and must
 * dismiss the dialog itself if needed; cancel only dismisses.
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

public class SexPickerDialog extends Dialog {
    /**
     * 男
     */
    private View sexMaleBtn;
    /**
     * 女
     */
    private View sexFemaleBtn;
    /**
     * 取消
     */
    private View cancelBtn;
    /**
     * 界面布局
     */
    private View dialogView;
    /**
     * 监听器
     */
    private SexPickerClickListener callback;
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
    public SexPickerDialog(Activity context, SexPickerClickListener callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        // requestFeature has to run before setContentView below, or the window rejects it.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        this.getWindow().setWindowAnimations(R.style.picker_AnimBottom);

        dialogView = this.getLayoutInflater().inflate(R.layout.dialog_sex, null);
        // 设置全屏
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        super.setContentView(dialogView, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        // The male field is bound to btn_sex1 and the female field to btn_sex0, so callbacks
        // compare v.getId() against those ids.
        sexMaleBtn = (View) dialogView.findViewById(R.id.btn_sex1);
        sexFemaleBtn = (View) dialogView.findViewById(R.id.btn_sex0);
        cancelBtn = (View) dialogView.findViewById(R.id.btn_cancel);
        // 取消按钮事件监听
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SexPickerDialog.this.dismiss();
            }
        });
        // 性别按钮事件监听
        sexMaleBtn.setOnClickListener(new CallbackClickListener(this));
        sexFemaleBtn.setOnClickListener(new CallbackClickListener(this));
    }

    /**
     * 性别选择监听
     */
    public interface SexPickerClickListener {
        /**
         * v is the clicked choice button; the dialog is passed so the callback can dismiss it.
         */
        void onClick(View v, SexPickerDialog dialog);
    }

    class CallbackClickListener implements android.view.View.OnClickListener {
        private SexPickerDialog dialog;

        /**
         * 构造方法
         *
         * @param dialog 弹出窗口
         */
        public CallbackClickListener(SexPickerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // Exceptions from the callback, including a null callback, are only logged and
                // leave the dialog shown.
                callback.onClick(v, dialog);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
