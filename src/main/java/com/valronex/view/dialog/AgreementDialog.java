/*
 * Shows an agreement text in a themed dialog that keeps the back key from closing it.
 * AgreementBuilder inflates the layout in its constructor and keeps the root hidden. setContent
 * starts loading rich text from a URL and shows the root only when the load callback runs.
 * create() attaches that same root to a new AgreementDialog at full screen width and sends the two
 * buttons to the stored listeners, which are expected to be set before either button is clicked.
 */
package com.valronex.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.ScreenUtils;
import com.valronex.view.RichTextView;

public class AgreementDialog extends Dialog {

    public AgreementDialog(Context context) {
        super(context);
    }

    public AgreementDialog(Context context, int theme) {
        super(context, theme);
    }

    protected AgreementDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * 当点击了弹出框返回键时不退出
         */
        if(KeyEvent.KEYCODE_BACK==keyCode) {
            return true;
        }
        // Only the back key is consumed above; every other key gets Dialog's default handling.
        return super.onKeyDown(keyCode, event);
    }

    public static class AgreementBuilder{

        OnClickListener positiveListener;
        OnClickListener negativeListener;

        RichTextView contentView;
        TextView agreeButton;
        TextView cancelButton;

        Activity activity;
        View rootView;

        /**
         * The layout is inflated with a null parent, so the root gets its size only when create()
         * adds it with explicit layout params.
         */
        public AgreementBuilder(Activity activity){
            this.activity = activity;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.dialog_agreement, null);
            contentView = rootView.findViewById(R.id.content);
            agreeButton = rootView.findViewById(R.id.agree_button);
            cancelButton = rootView.findViewById(R.id.cancel_button);
            // The root stays GONE until setContent's load callback calls show(), so a dialog shown
            // before loading finishes has no visible body.
            rootView.setVisibility(View.GONE);
            // Limits the agreement text view to 350 dp, converted to pixels for this activity by
            // ScreenUtils.dpToPx.
            contentView.setMaxHeight(ScreenUtils.dpToPx(activity, 350.0F));
        }

        /**
         * The callback given to loadRichText is the only thing that makes the body visible; if
         * loading never calls it, the root stays GONE.
         */
        public void setContent(String protocolUrl){
            contentView.loadRichText(protocolUrl, ()->{
                show();
            });
        }

        private void show() {
            rootView.setVisibility(View.VISIBLE);
        }

        /**
         * Set the Dialog Interface of positive button.
         * <p>
         * 设置确认按钮监听
         */
        public void setPositiveListener(OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
        }

        /**
         * Set the Dialog Interface of negative button.
         * <p>
         * 设置取消按钮监听
         */
        public void setNegativeListener(OnClickListener negativeListener) {
            this.negativeListener = negativeListener;
        }

        public AgreementDialog create() {
            AgreementDialog dialog = new AgreementDialog(activity, R.style.Dialog);
            int screenWidth = ScreenUtils.getScreenWidth(activity);
            // The width is the screen width from ScreenUtils rather than MATCH_PARENT, and the
            // height wraps the content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.addContentView(rootView, params);
            agreeButton.setOnClickListener((v)->onPositiveClick(dialog, v));
            cancelButton.setOnClickListener((v)->onNegativeClick(dialog, v));
            return dialog;
        }

        /**
         * Reports the click as BUTTON_POSITIVE along with the dialog. Nothing here dismisses the
         * dialog, so closing it is left to the listener.
         */
        private void onPositiveClick(AgreementDialog dialog, View v) {
            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }

        private void onNegativeClick(AgreementDialog dialog, View v) {
            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
