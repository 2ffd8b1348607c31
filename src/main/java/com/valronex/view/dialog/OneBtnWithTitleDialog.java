/*
 * Shows a title, a message and a single button by reusing the titled confirm layout. The negative
 * button is hidden and the positive button gets a one-button background. Unlike
 * ConfirmWithTitleDialog.Builder, it passes the title and message through StringUtils.formatText
 * before display. It also adds setters for title and message colour, message gravity and a
 * combined positive style. create() attaches the layout at full parent width with wrap-content
 * height and routes clicks to the stored listeners with the standard button constants. The
 * negative handler is bound, but its button stays GONE.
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
import com.valronex.utils.StringUtils;

public class OneBtnWithTitleDialog extends Dialog {


    public OneBtnWithTitleDialog(Context context) {
        super(context);
    }

    public OneBtnWithTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OneBtnWithTitleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        Context context;

        View contentView;

        TextView titleView;

        TextView messageView;

        Button negativeButton;

        DialogInterface.OnClickListener negativeListener;

        Button positiveButton;
        DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same layout as ConfirmWithTitleDialog, with the next two steps reducing it to one
            // button.
            contentView = layoutInflater.inflate(R.layout.dialog_confirm_with_title, null);
            titleView = contentView.findViewById(R.id.title);
            messageView = contentView.findViewById(R.id.content);
            positiveButton = contentView.findViewById(R.id.positive_button);
            negativeButton = contentView.findViewById(R.id.negative_button);
            negativeButton.setVisibility(View.GONE);
            // This is only the default look; setPositiveStyle can later replace this background
            // together with the text colour.
            positiveButton.setBackgroundResource(R.drawable.shape_confirm_bottom_onebtn_style);
        }

        public void setTitle(String title) {
            // The text shown is the result of StringUtils.formatText, not the raw argument;
            // setMessage does the same.
            titleView.setText(StringUtils.formatText(title));
        }

        public void setTitleTextColor(int color){
            titleView.setTextColor(color);
        }

        public void setMessage(String message) {
            messageView.setText(StringUtils.formatText(message));
        }

        public void setMessageTextColor(int color) {
            messageView.setTextColor(color);
        }

        /**
         * Takes android.view.Gravity flags such as Gravity.CENTER and applies them to the message
         * text.
         */
        public void setMessageGravity(int gravity){
            messageView.setGravity(gravity);
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener positiveListener) {
            positiveButton.setText(text);
            this.positiveListener = positiveListener;
        }

        /**
         * Sets the text colour and background in one call; color is a colour int and resId is a
         * drawable resource.
         */
        public void setPositiveStyle(int resId, int color) {
            positiveButton.setTextColor(color);
            positiveButton.setBackgroundResource(resId);
        }

        /**
         * Stores a label and a listener for a button the constructor hid.
         */
        public void setNegativeButton(String text, DialogInterface.OnClickListener negativeListener) {
            negativeButton.setText(text);
            this.negativeListener = negativeListener;
        }

        public OneBtnWithTitleDialog create() {
            final OneBtnWithTitleDialog dialog = new OneBtnWithTitleDialog(context, R.style.Dialog);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports BUTTON_POSITIVE with this dialog; closing is left to the listener.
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
