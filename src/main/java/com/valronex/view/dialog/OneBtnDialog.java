/*
 * Shows a message with one visible button by reusing the two-button confirm layout. The
 * constructor hides the negative button and gives the positive button a one-button background.
 * setMessage and setPositiveButton then fill in the text and store the listener. create() still
 * wires both buttons, so a negative label and listener can be stored, but the negative button
 * stays GONE because nothing here makes it visible again.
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

public class OneBtnDialog extends Dialog {

    public OneBtnDialog(Context context) {
        super(context);
    }

    public OneBtnDialog(Context context, int theme) {
        super(context, theme);
    }

    protected OneBtnDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        Context context;

        View contentView;

        TextView messageView;

        Button negativeButton;

        DialogInterface.OnClickListener negativeListener;

        Button positiveButton;
        DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Same layout as ConfirmDialog; only the two steps below turn it into a one-button
            // dialog.
            contentView = layoutInflater.inflate(R.layout.dialog_confirm, null);
            messageView = contentView.findViewById(R.id.content);
            positiveButton = contentView.findViewById(R.id.positive_button);
            negativeButton = contentView.findViewById(R.id.negative_button);
            // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
            negativeButton.setVisibility(View.GONE);
            // Replaces the positive button's layout background with the one-button shape; this
            // Builder has no setter to change it.
            positiveButton.setBackgroundResource(R.drawable.shape_confirm_bottom_onebtn_style);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setPositiveButton(String text, DialogInterface.OnClickListener positiveListener) {
            positiveButton.setText(text);
            this.positiveListener = positiveListener;
        }

        /**
         * Stores a label and a listener for a button that stays hidden.
         */
        public void setNegativeButton(String text, DialogInterface.OnClickListener negativeListener) {
            negativeButton.setText(text);
            this.negativeListener = negativeListener;
        }

        public OneBtnDialog create() {
            final OneBtnDialog dialog = new OneBtnDialog(context, R.style.Dialog);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The only click path the user can reach. It passes this dialog and
                    // BUTTON_POSITIVE and leaves closing to the listener.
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
