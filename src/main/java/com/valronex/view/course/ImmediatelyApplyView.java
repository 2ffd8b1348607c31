/*
 * Lays out the bottom bar of a course detail page from view_immediately_apply: a price block, a
 * try button and a main button. setBottomLayout or showFreeApply decide which parts are visible
 * and store layoutType. showPrice later fills the price and can override the try button. Clicks
 * are forwarded to ApplyViewCallback, and the main button's callback depends on the stored
 * layoutType.
 */
package com.valronex.view.course;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;

/**
 * 课程详情底部栏: price, try button and the main button. One button (applied course, or free
 * course): 开始学习 / 立即报名, or the study state when the course is suspended, refunding or
 * expired. Two buttons (paid micro course): try + buy. Three (career course): price + try + apply.
 */
public class ImmediatelyApplyView extends LinearLayout {

    public enum BottomLayoutType {
        TYPE_ONE_BUTTON, TYPE_TWO_BUTTON, TYPE_THREE_BUTTON
    }

    public interface ApplyViewCallback {
        void onPayClicked();

        void onApplyNow();

        void onCourseAction();

        void onTryClicked();
    }

    private View priceLayout;
    private TextView currentPriceView, originalPriceView;
    private Button tryButton, mainButton;
    /**
     * Read when the main button is clicked to choose the callback. Only setBottomLayout and
     * showFreeApply change it.
     */
    private BottomLayoutType layoutType = BottomLayoutType.TYPE_ONE_BUTTON;
    private ApplyViewCallback callback;

    public ImmediatelyApplyView(Context context) {
        this(context, null);
    }

    public ImmediatelyApplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_immediately_apply, this, true);
        priceLayout = findViewById(R.id.apply_price_layout);
        currentPriceView = findViewById(R.id.apply_current_price);
        originalPriceView = findViewById(R.id.apply_original_price);
        // setFlags replaces all paint flags, so antialiasing is set again together with the
        // strike-through.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        tryButton = findViewById(R.id.apply_try_button);
        mainButton = findViewById(R.id.apply_main_button);

        tryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTryClicked();
                }
            }
        });
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnItemClickCallback do nothing.
                if (callback == null) {
                    return;
                }
                if (BottomLayoutType.TYPE_ONE_BUTTON == layoutType) {
                    callback.onCourseAction();
                } else if (BottomLayoutType.TYPE_TWO_BUTTON == layoutType) {
                    // In the two-button layout, one click fires onPayClicked and then onApplyNow,
                    // in that order.
                    callback.onPayClicked();
                    callback.onApplyNow();
                } else {
                    callback.onApplyNow();
                }
            }
        });
    }

    public void setOnItemClickCallback(ApplyViewCallback callback) {
        this.callback = callback;
    }

    /**
     * status and terminateCause are the course's study state as StartCourseStudyManager.getStudyState
     * reads them; a suspended, refunding or expired course gets a disabled button naming that state.
     */
    public void setBottomLayout(BottomLayoutType type, CourseParamInfo courseParams, int status, int terminateCause) {
        layoutType = type;
        // Re-enabled on every call, so a button disabled for an earlier state does not stay
        // disabled for a new course.
        mainButton.setEnabled(true);
        if (BottomLayoutType.TYPE_ONE_BUTTON == type) {
            priceLayout.setVisibility(GONE);
            tryButton.setVisibility(GONE);
            // The ints are passed as strings. State -1, -2 and -3 get the suspended, refunding and
            // expired labels with a disabled button; any other state gets the study label.
            int state = StartCourseStudyManager.getStudyState(String.valueOf(status), String.valueOf(terminateCause));
            if (-1 == state) {
                mainButton.setText(R.string.course_apply_suspended);
                mainButton.setEnabled(false);
            } else if (-2 == state) {
                mainButton.setText(R.string.course_apply_refunding);
                mainButton.setEnabled(false);
            } else if (-3 == state) {
                mainButton.setText(R.string.course_apply_expired);
                mainButton.setEnabled(false);
            } else {
                mainButton.setText(R.string.course_apply_study);
            }
        } else if (BottomLayoutType.TYPE_TWO_BUTTON == type) {
            priceLayout.setVisibility(GONE);
            tryButton.setVisibility(VISIBLE);
            mainButton.setText(R.string.course_apply_buy);
        } else {
            // Three buttons show the price block, but its text comes only from showPrice.
            priceLayout.setVisibility(VISIBLE);
            tryButton.setVisibility(VISIBLE);
            mainButton.setText(R.string.course_apply_apply);
        }
    }

    /**
     * Course not applied yet: current price, the original one struck through, and the try button
     * only if the course has a try video.
     */
    public void showPrice(String originalCost, String currentPrice, boolean hasTry) {
        // Sets only the price block and the try button; layoutType and the main button text stay
        // as they were.
        priceLayout.setVisibility(VISIBLE);
        currentPriceView.setText("¥" + currentPrice);
        // The struck-through price is hidden when it is empty or the same as the current price.
        // For example, "99" and "99" show only "¥99".
        if (TextUtils.isEmpty(originalCost) || originalCost.equals(currentPrice)) {
            originalPriceView.setVisibility(GONE);
        } else {
            originalPriceView.setVisibility(VISIBLE);
            originalPriceView.setText("¥" + originalCost);
        }
        // Overrides the try button visibility set by setBottomLayout, so whichever of the two runs
        // last decides it.
        tryButton.setVisibility(hasTry ? VISIBLE : GONE);
    }

    /**
     * Free course not applied yet: one 立即报名 button that leads to the apply confirmation.
     */
    public void showFreeApply() {
        // Sets the one-button type, so a main-button click goes to onCourseAction.
        layoutType = BottomLayoutType.TYPE_ONE_BUTTON;
        priceLayout.setVisibility(GONE);
        tryButton.setVisibility(GONE);
        mainButton.setEnabled(true);
        mainButton.setText(R.string.course_apply_apply);
    }
}
