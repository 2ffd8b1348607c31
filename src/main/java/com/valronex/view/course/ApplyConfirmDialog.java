/*
 * Builds a confirmation dialog for applying to a course. The builder inflates the layout once and
 * keeps its views; setCourse and the button setters fill them, and create puts that content into a
 * new themed dialog. Each button click calls the matching stored listener with the dialog and
 * BUTTON_POSITIVE or BUTTON_NEGATIVE. The clicks do not dismiss the dialog; that is left to the
 * listeners.
 */
package com.valronex.view.course;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valronex.R;

/**
 * Asks before applying for a free course: the course's picture and name and two buttons, whose
 * clicks go to the caller's listeners. Built like ConfirmDialog.Builder.
 */
public class ApplyConfirmDialog extends Dialog {

    public ApplyConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class ApplyConfirmDialogBuilder {
        Context context;

        View contentView;

        ImageView courseImgView;
        TextView courseNameView;

        Button negativeButton;
        DialogInterface.OnClickListener negativeListener;

        Button positiveButton;
        DialogInterface.OnClickListener positiveListener;

        public ApplyConfirmDialogBuilder(Context context) {
            this.context = context;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the layout params come later from addContentView in
            // create.
            contentView = layoutInflater.inflate(R.layout.dialog_apply_confirm, null);
            courseImgView = contentView.findViewById(R.id.apply_course_img);
            courseNameView = contentView.findViewById(R.id.apply_course_name);
            positiveButton = contentView.findViewById(R.id.apply_positive_button);
            negativeButton = contentView.findViewById(R.id.apply_negative_button);
        }

        public void setCourse(String img, String name) {
            // Glide shows the default_list placeholder until the course picture has loaded into
            // the image view.
            Glide.with(context).load(img).placeholder(R.mipmap.default_list).into(courseImgView);
            courseNameView.setText(name);
        }

        /**
         * Only the label changes here. The listener is read at click time, so it may be set before
         * or after create.
         */
        public void setPositiveButton(String text, DialogInterface.OnClickListener positiveListener) {
            positiveButton.setText(text);
            this.positiveListener = positiveListener;
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener negativeListener) {
            negativeButton.setText(text);
            this.negativeListener = negativeListener;
        }

        public ApplyConfirmDialog create() {
            final ApplyConfirmDialog dialog = new ApplyConfirmDialog(context, R.style.Dialog);
            // The content is as wide as the dialog and as tall as its content, inside the Dialog
            // theme's window.
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the builder's current field when clicked, not the value it had when
                    // create ran.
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
