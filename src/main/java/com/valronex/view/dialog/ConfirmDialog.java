/*
 * Builds a two-button confirm dialog around a message. The Builder inflates the layout in its
 * constructor, so the text, colour and background setters change the views at once and can be
 * called in any order. The two click listeners are only stored and are read when a button is
 * clicked. create() attaches the layout to a new ConfirmDialog at full parent width and
 * wrap-content height, and reports clicks as BUTTON_POSITIVE or BUTTON_NEGATIVE. Closing the
 * dialog is left to the listeners.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valronex.R;

public class ConfirmDialog extends Dialog {

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ConfirmDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        Context context;

        View contentView;

        TextView messageView;

        // 点击事件
        Button negativeButton;
        DialogInterface.OnClickListener negativeListener;

        Button positiveButton;
        DialogInterface.OnClickListener positiveListener;

        /**
         * Inflated with a null parent, so the root's size comes from the params given in create().
         */
        public Builder(Context context) {
            this.context = context;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_confirm, null);
            messageView = contentView.findViewById(R.id.content);
            positiveButton = contentView.findViewById(R.id.positive_button);
            negativeButton = contentView.findViewById(R.id.negative_button);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        /**
         * The label changes at once. The listener is read at click time, so it can be replaced
         * even after create().
         */
        public void setPositiveButton(String text, OnClickListener positiveListener) {
            positiveButton.setText(text);
            this.positiveListener = positiveListener;
        }

        public void setPositiveTextColor(int color) {
            positiveButton.setTextColor(color);
        }

        /**
         * Replaces the button's whole background with this drawable resource.
         */
        public void setPositiveBackground(int resId) {
            positiveButton.setBackgroundResource(resId);
        }

        public void setNegativeButton(String text, OnClickListener negativeListener) {
            negativeButton.setText(text);
            this.negativeListener = negativeListener;
        }

        public void setNegativeTextColor(int color) {
            negativeButton.setTextColor(color);
        }

        public void setNegativeBackground(int resId) {
            negativeButton.setBackgroundResource(resId);
        }

        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The click hands the listener this dialog so it can dismiss it; the clicked view is
            // not passed on.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            return dialog;
        }
    }
}
