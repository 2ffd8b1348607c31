/*
 * Builds the same two-button confirm dialog as ConfirmDialog.Builder, plus a title line, from a
 * separate layout. The constructor inflates the layout and looks up the title, message and two
 * buttons, so the setters apply at once; only the click listeners are stored for later. create()
 * returns a ConfirmDialog rather than a ConfirmWithTitleDialog, attaches the layout at full parent
 * width with wrap-content height, and reports clicks with the standard button constants. Dismissal
 * is left to the listeners. ConfirmWithTitleDialog itself only forwards its constructors to
 * Dialog.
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

public class ConfirmWithTitleDialog extends Dialog {

    public ConfirmWithTitleDialog(Context context) {
        super(context);
    }

    public ConfirmWithTitleDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ConfirmWithTitleDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class Builder {
        Context context;

        View contentView;

        TextView titleView;

        TextView messageView;

        // 点击事件
        Button negativeButton;
        DialogInterface.OnClickListener negativeListener;

        Button positiveButton;
        DialogInterface.OnClickListener positiveListener;

        /**
         * Looks up four views once by id; every later setter writes to these same instances.
         */
        public Builder(Context context) {
            this.context = context;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_confirm_with_title, null);
            titleView = contentView.findViewById(R.id.title);
            messageView = contentView.findViewById(R.id.content);
            positiveButton = contentView.findViewById(R.id.positive_button);
            negativeButton = contentView.findViewById(R.id.negative_button);
        }

        /**
         * Writes the text as given, whereas OneBtnWithTitleDialog passes it through
         * StringUtils.formatText first.
         */
        public void setTitle(String title) {
            titleView.setText(title);
        }

        public void setMessage(String message) {
            messageView.setText(message);
        }

        public void setPositiveButton(String text, OnClickListener positiveListener) {
            positiveButton.setText(text);
            this.positiveListener = positiveListener;
        }

        public void setPositiveTextColor(int color) {
            positiveButton.setTextColor(color);
        }

        public void setPositiveBackground(int resId) {
            positiveButton.setBackgroundResource(resId);
        }

        /**
         * The label shows at once; the listener is read only when the negative button is clicked.
         */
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

        /**
         * The Dialog style is applied through the two-argument ConfirmDialog constructor.
         */
        public ConfirmDialog create() {
            final ConfirmDialog dialog = new ConfirmDialog(context, R.style.Dialog);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the ConfirmDialog built here and BUTTON_POSITIVE.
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
