/*
 * Collects a star rating and a comment in a themed dialog and reports both to a CommentListener as
 * they change. The Builder inflates the layout and attaches the rating handler in its constructor,
 * while create() attaches the confirm, cancel and text-watcher handlers. The dialog's comment
 * field is touched only by setComment and getComment, and the Builder never writes to it, so the
 * text reaches callers only through onCommentChanged.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valronex.R;

public class CommentDialog extends Dialog {

    /**
     * Public and not written by any code here; it holds only what a caller passes to setComment.
     */
    public String comment;

    public CommentDialog(Context context) {
        super(context);
    }

    public CommentDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CommentDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return this.comment;
    }

    public static class Builder {
        Context context;

        View contentView;

        private final EditText inputView;

        private final TextView statusView;

        private final TextView wordCountView;

        private final RatingBar ratingBar;

        /**
         * Optional. Every callback checks it for null and reads it at event time, so it can be set
         * before or after create().
         */
        private CommentListener listener;

        private final Button cancelButton;

        // 点击事件
        Button positiveButton;
        DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;

            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = layoutInflater.inflate(R.layout.dialog_comment, null);
            statusView = contentView.findViewById(R.id.star_statue);
            positiveButton = contentView.findViewById(R.id.positive_button);
            inputView = contentView.findViewById(R.id.input_content);
            cancelButton = contentView.findViewById(R.id.cancel_btn);
            wordCountView = contentView.findViewById(R.id.word_count);
            // Starts at zero over 200. afterTextChanged later rewrites it as the current text
            // length over 200.
            wordCountView.setText("0/200");

            ratingBar = contentView.findViewById(R.id.ratingBar);
            // A rating of 1 or less is reported as 1, and a rating below 1 also resets the bar
            // itself to 1. Whole values from 2 to 5 each set their own status text. A fractional
            // value such as 2.5 matches no branch, leaves the status text unchanged, and is
            // reported as it is. Example: a user clears the bar to 0; the bar is set to 1, the
            // lowest status text shows, and the listener gets 1.
            ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    float ratingState = rating;
                    if (1 >= rating) {
                        if (rating < 1) {
                            ratingBar.setRating(1);
                        }
                        ratingState = 1;
                        statusView.setText("较差");
                    } else if (2 == rating) {
                        statusView.setText("一般");
                    } else if (3 == rating) {
                        statusView.setText("良好");
                    } else if (4 == rating) {
                        statusView.setText("推荐");
                    } else if (5 == rating) {
                        statusView.setText("极佳");
                    }
                    if (listener != null) {
                        // Sends ratingState rather than rating, so a 0 from the bar arrives as 1.
                        listener.onRatingChanged2(ratingState);
                    }
                }
            });
        }

        public void setPositiveListener(OnClickListener positiveListener) {
            this.positiveListener = positiveListener;
        }
        public void setListener(CommentListener listener) {
            this.listener = listener;
        }

        public CommentDialog create() {
            final CommentDialog dialog = new CommentDialog(context, R.style.Dialog);
            dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The positive listener gets only the dialog and the button id; the rating and
                    // text reach callers only through CommentListener.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After the dialog closes, the listener is told the comment is empty and the
                    // rating is 5. The input box and rating bar themselves keep their current
                    // values.
                    dialog.cancel();
                    if (listener != null) {
                        listener.onCommentChanged("");
                    }
                    if (listener != null) {
                        listener.onRatingChanged2(5);
                    }
                }
            });
            inputView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The count is the Java string length in UTF-16 units, so a character outside
                    // the Basic Multilingual Plane adds 2. Example: 'good' shows 4/200.
                    wordCountView.setText(s.toString().length() + "/200");
                    if (listener != null) {
                        listener.onCommentChanged(s.toString());
                    }
                }
            });
            return dialog;
        }

        /**
         * 评论事件接口
         */
        public interface CommentListener {
            /**
             * onRatingChanged2 receives values of at least 1, or 5 after cancel. onCommentChanged
             * receives the full text after each edit, or an empty string after cancel.
             */
            void onRatingChanged2(float rating);

            void onCommentChanged(String comment);
        }
    }
}
