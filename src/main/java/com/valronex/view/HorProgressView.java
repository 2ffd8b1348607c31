/*
 * Builds a horizontal row of phase markers from a list of course progress entries, one inflated
 * item per entry with a left line, a ball, a right line and a phase name. setProgressInfos clears
 * the row and rebuilds it on every call. updateBall picks the ball image and the left-line colour
 * from the entry's own stuPhaseStatus, and updateLine colours the right line from the following
 * entry's status. The ball and the name both carry their entry as a tag, and tapping either one
 * shows a toast for an entry marked preTest.
 */
package com.valronex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.common.bean.StudyCenterDetailCourseProgressInfo;
import com.valronex.utils.ToastUtils;

import java.util.List;

public class HorProgressView extends LinearLayout {

    private LayoutInflater inflater;
    private List<StudyCenterDetailCourseProgressInfo> progressInfos;

    public HorProgressView(Context context) {
        super(context);
        init(context);
    }

    public HorProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setProgressInfos(List<StudyCenterDetailCourseProgressInfo> progressInfos) {
        this.progressInfos = progressInfos;
        // Removing first means repeated calls replace the row rather than append to it;
        // progressInfos must not be null, since size() is called on it.
        removeAllViews();
        for (int i = 0; i < progressInfos.size(); i++) {
            // Inflated with no parent, so the XML root layout params are not applied and addView
            // gives the item default LinearLayout params.
            View view = inflater.inflate(R.layout.layout_hor_pogress_item, null);
            addView(view);
            TextView leftline = view.findViewById(R.id.leftline);
            TextView rightline = view.findViewById(R.id.rightline);
            ImageView centerBall = view.findViewById(R.id.centerBall);
            TextView bottomText = view.findViewById(R.id.bottomText);
            StudyCenterDetailCourseProgressInfo nowDate = progressInfos.get(i);
            bottomText.setText(nowDate.phaseName);
            StudyCenterDetailCourseProgressInfo nextStage = null;
            centerBall.setTag(nowDate);
            bottomText.setTag(nowDate);
            // Edge lines are hidden so the row starts and ends at a ball: with three entries, item
            // 0 hides its left line, item 2 hides its right line and item 1 keeps both; a single
            // entry hides both.
            if (i == 0) {
                if (progressInfos.size() == 1) {
                    rightline.setVisibility(INVISIBLE);
                }
                leftline.setVisibility(INVISIBLE);
                // With one entry there is no next entry, so nextStage stays null and updateLine
                // leaves the line untouched.
                nextStage = progressInfos.size() == 1 ? null : progressInfos.get(i + 1);
            } else if (i == progressInfos.size() - 1) {
                // The last item gets no nextStage, so its hidden right line keeps its inflated
                // colour.
                rightline.setVisibility(INVISIBLE);
            } else {
                nextStage = progressInfos.get(i - 1);
                // A middle item colours its right line by the entry that follows it.
                nextStage = progressInfos.get(i + 1);
            }
            // Both halves of the connector between entry i and entry i+1 take entry i+1's colour:
            // if entry 1 has status 3 and entry 2 has status 1, the lines between them are green.
            updateBall(centerBall, leftline, nowDate);
            updateLine(rightline, nextStage);

            bottomText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyCenterDetailCourseProgressInfo tag = (StudyCenterDetailCourseProgressInfo) v.getTag();
                    // The tag set above gives each handler its own entry; entries without preTest
                    // get no response.
                    if (tag.preTest) {
                        ToastUtils.show(getContext(), getContext().getString(R.string.not_support_first_test));
                    }
                }
            });

            centerBall.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    StudyCenterDetailCourseProgressInfo tag = (StudyCenterDetailCourseProgressInfo) v.getTag();
                    if (tag.preTest) {
                        ToastUtils.show(getContext(), getContext().getString(R.string.not_support_first_test));
                    }
                }
            });
        }
    }


    /**
     * stuPhaseStatus = 1    icon_green_white_ball ，直线为绿色
     * stuPhaseStatus = 2    绿色实心圆 ，直线为绿色
     * 其他                   蓝色实心圆 ，直线为蓝色
     */
    private void updateBall(ImageView ball, TextView line, StudyCenterDetailCourseProgressInfo info) {
        // Statuses 1 and 2 share the green line and differ only in the ball image; every other
        // value, including 0, falls to blue.
        if (1 == info.stuPhaseStatus) {
            ball.setImageResource(R.drawable.icon_green_white_ball);
            line.setBackgroundColor(getContext().getResources().getColor(R.color.progress_gree_color));
        } else if (2 == info.stuPhaseStatus) {
            ball.setImageResource(R.drawable.icon_green_ball);
            line.setBackgroundColor(getContext().getResources().getColor(R.color.progress_gree_color));
        } else {
            ball.setImageResource(R.drawable.icon_blue_ball);
            line.setBackgroundColor(getContext().getResources().getColor(R.color.progress_blue_color));
        }
    }

    /**
     * Uses the same status-to-colour rule as updateBall's line, applied to the following entry; a
     * null entry leaves the line as inflated.
     */
    private void updateLine(TextView line, StudyCenterDetailCourseProgressInfo dataInto) {
        if (dataInto == null) {
            return;
        }
        if (1 == dataInto.stuPhaseStatus) {
            line.setBackgroundColor(getContext().getResources().getColor(R.color.progress_gree_color));
        } else if (2 == dataInto.stuPhaseStatus) {
            line.setBackgroundColor(getContext().getResources().getColor(R.color.progress_gree_color));
        } else {
            line.setBackgroundColor(getContext().getResources().getColor(R.color.progress_blue_color));
        }
    }
}
