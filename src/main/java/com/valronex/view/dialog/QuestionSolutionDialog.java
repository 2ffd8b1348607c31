/*
 * Shows a rich-text solution in a dialog built through the nested Builder. The Builder inflates
 * the content once and keeps it hidden until RichTextView reports the text loaded. create then
 * wraps that view in a full-width dialog and routes the cancel button to the listener given by
 * setCancelListener.
 */
package com.valronex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.utils.ScreenUtils;
import com.valronex.view.RichTextView;

public class QuestionSolutionDialog extends Dialog {
    public QuestionSolutionDialog(Context context) {
        super(context);
    }

    public QuestionSolutionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        Context context;
        View contentView;
        RichTextView richTextView;
        TextView cancelButton;
        DialogInterface.OnClickListener cancelListener;

        public Builder(Context context) {
            this.context = context;
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = inflater.inflate(R.layout.dialog_question_solution, null);

            richTextView = (RichTextView) contentView.findViewById(R.id.content);
            cancelButton = (TextView) contentView.findViewById(R.id.cancel_button);

            // The view stays hidden until loadRichText calls back, so the dialog shows nothing
            // rather than half-loaded text.
            contentView.setVisibility(View.GONE);
            // Caps the text area at 350 dp converted to pixels; longer solutions are limited to
            // that height.
            int maxHeight = ScreenUtils.dpToPx(context, 350);
            richTextView.setMaxHeight(maxHeight);
        }

        public void setContent(String content) {
            richTextView.setRichText(content);
            // The text is set directly, then loaded again with a completion callback that reveals
            // the content.
            richTextView.loadRichText(content, () -> showContent());
        }

        private void showContent() {
            contentView.setVisibility(View.VISIBLE);
        }

        public void setCancelListener(DialogInterface.OnClickListener listener) {
            this.cancelListener = listener;
        }

        public QuestionSolutionDialog create() {
            final QuestionSolutionDialog dialog = new QuestionSolutionDialog(context, R.style.Dialog);
            int screenWidth = ScreenUtils.getScreenWidth(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The Builder's single contentView is attached here, so each Builder should create
            // only one dialog; a second create would try to give the view a second parent.
            dialog.addContentView(contentView, layoutParams);
            cancelButton.setOnClickListener(v -> onCancelClicked(dialog, v));

            return dialog;
        }

        private void onCancelClicked(QuestionSolutionDialog dialog, View v) {
            // There is no null check, so setCancelListener must have been called before the button
            // is pressed. The listener gets the dialog and BUTTON_NEGATIVE and decides whether to
            // close it.
            cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
