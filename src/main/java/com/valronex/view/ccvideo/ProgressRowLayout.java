/*
 * Builds a row that stacks a 15 sp single-line title, a subtitle, a grey progress label and a
 * horizontal progress bar from 0 to 100, each below the previous one and left-aligned with the
 * title. The five-argument constructor creates and positions every child, using fixed ids that the
 * RelativeLayout rules refer to. After that, setProgress and setProgressText update the bar and
 * label in place, and getTitle reads the title back.
 */
package com.valronex.view.ccvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;

public class ProgressRowLayout extends RelativeLayout {

    private TextView titleView;
    private TextView subtitleView;
    private TextView progressTextView;
    private ProgressBar progressBar;

    /**
     * These ids let the BELOW and ALIGN_LEFT rules point at sibling views; the three values must
     * differ from each other within this layout.
     */
    private final int titleId = 3000000;
    private final int subtitleId = 3000001;
    private final int progressTextId = 3000002;

    /**
     * Creates no child views; setProgress, setProgressText and getTitle rely on views that only
     * the five-argument constructor builds.
     */
    public ProgressRowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 带进度条的行布局
     *
     * @param context
     * @param title        标题
     * @param subtitle     副标题
     * @param progressText 文本形式的进度
     * @param progress     进度值
     */
    public ProgressRowLayout(Context context, String title, String subtitle, String progressText, int progress) {
        super(context);

        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setId(titleId);
        titleView.setTextSize(15);
        titleView.setSingleLine();

        subtitleView = new TextView(context);
        subtitleView.setText(subtitle);
        subtitleView.setId(subtitleId);
        subtitleView.setTextColor(Color.BLACK);

        progressTextView = new TextView(context);
        progressTextView.setTextColor(Color.BLACK);
        progressTextView.setId(progressTextId);
        progressTextView.setPadding(0, 10, 0, 0);
        progressTextView.setText(progressText);
        // Overrides the black set above, so the label ends up grey.
        progressTextView.setTextColor(Color.GRAY);

        progressBar = new ProgressBar(context, null,
                android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, the constructor's progress and later setProgress values act as
        // percentages.
        progressBar.setMax(100);
        progressBar.setMinimumHeight(10);
        progressBar.setIndeterminate(false);
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
        progressBar.setPadding(0, 10, 0, 0);
        progressBar.setProgress(progress);

        LayoutParams titleParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParam.addRule(ALIGN_PARENT_LEFT);
        addView(titleView, titleParam);

        LayoutParams subtitleParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleParam.addRule(RelativeLayout.BELOW, titleId);
        subtitleParam.addRule(ALIGN_LEFT, titleId);
        addView(subtitleView, subtitleParam);

        LayoutParams textParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParam.addRule(RelativeLayout.BELOW, subtitleId);
        textParam.addRule(ALIGN_LEFT, titleId);
        addView(progressTextView, textParam);

        LayoutParams progressParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 25);
        progressParam.addRule(RelativeLayout.BELOW, progressTextId);
        progressParam.addRule(ALIGN_LEFT, titleId);
        addView(progressBar, progressParam);

        setPadding(5, 5, 5, 5);
    }

    /**
     * The title of the row.
     */
    public String getTitle() {
        // Appending an empty string turns the view's CharSequence into a String.
        return titleView.getText() + "";
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
    }

    public void setProgressText(String text) {
        progressTextView.setText(text);
    }
}
