/*
 * Draws one rounded bar along the bottom edge of the view, which slides and stretches between
 * titles as the pager scrolls. Title positions arrive first through onPositionDataProvide. Each
 * onPageScrolled call then takes the edges of the current and next title as the mode chooses,
 * moves between them by positionOffset through the start and end interpolators, and may blend the
 * paint colour across the configured colours. It then invalidates so that onDraw paints the stored
 * rectangle. Until the first scroll with a non-empty list, the rectangle stays empty.
 */
package com.valronex.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A line under the selected title that moves with the pager.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    /** The line spans the whole title. */
    public static final int MODE_MATCH_EDGE = 0;
    /** The line spans the title's text. */
    public static final int MODE_WRAP_CONTENT = 1;
    /** The line has the width set by {@link #setLineWidth}. */
    public static final int MODE_EXACTLY = 2;

    /**
     * Defaults to 0, which is MODE_MATCH_EDGE. setMode rejects any other value.
     */
    private int mMode;
    /**
     * The start interpolator drives the left edge and the end interpolator drives the right edge.
     * Different curves let one edge lead the other, so the bar stretches in mid-swipe and shrinks
     * again.
     */
    private Interpolator mStartInterpolator = new LinearInterpolator();
    private Interpolator mEndInterpolator = new LinearInterpolator();
    private float mLineHeight;
    private float mLineWidth;
    private float mRoundRadius;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<PositionData> mPositionDataList;
    private List<Integer> mColors;
    private final RectF mLineRect = new RectF();
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        // Defaults are a bar 3 dp tall and, in MODE_EXACTLY, 10 dp wide.
        mLineHeight = UIUtil.dip2px(context, 3);
        mLineWidth = UIUtil.dip2px(context, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mLineRect, mRoundRadius, mRoundRadius, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without laid-out positions there is nothing to move between, and positionAt would fail
        // on an empty list.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        if (mColors != null && !mColors.isEmpty()) {
            // Colours cycle by page index. With three colours, page 4 uses index 1 and blends
            // toward index 2 as positionOffset goes from 0 to 1. Math.abs keeps the index
            // non-negative.
            int currentColor = mColors.get(Math.abs(position) % mColors.size());
            int nextColor = mColors.get(Math.abs(position + 1) % mColors.size());
            mPaint.setColor((Integer) EVALUATOR.evaluate(positionOffset, currentColor, nextColor));
        }
        PositionData current = positionAt(position);
        // On the last page, next is clamped to the same title, so the bar stays where it is.
        PositionData next = positionAt(position + 1);
        float leftX, nextLeftX, rightX, nextRightX;
        if (mMode == MODE_MATCH_EDGE) {
            leftX = current.mLeft;
            nextLeftX = next.mLeft;
            rightX = current.mRight;
            nextRightX = next.mRight;
        } else if (mMode == MODE_WRAP_CONTENT) {
            leftX = current.mContentLeft;
            nextLeftX = next.mContentLeft;
            rightX = current.mContentRight;
            nextRightX = next.mContentRight;
        } else {
            // Centres a bar of mLineWidth inside the title. With mLeft 100, width 80 and
            // mLineWidth 20, left is 130 and right is 150.
            leftX = current.mLeft + (current.width() - mLineWidth) / 2;
            nextLeftX = next.mLeft + (next.width() - mLineWidth) / 2;
            rightX = current.mLeft + (current.width() + mLineWidth) / 2;
            nextRightX = next.mLeft + (next.width() + mLineWidth) / 2;
        }
        // With leftX 130, nextLeftX 230 and positionOffset 0.5 under a linear interpolator, left
        // becomes 180.
        mLineRect.left = leftX + (nextLeftX - leftX) * mStartInterpolator.getInterpolation(positionOffset);
        mLineRect.right = rightX + (nextRightX - rightX) * mEndInterpolator.getInterpolation(positionOffset);
        // The bar rests on the bottom edge, mLineHeight tall. Height is read on each scroll, so a
        // resized view is picked up at the next scroll.
        mLineRect.top = getHeight() - mLineHeight;
        mLineRect.bottom = getHeight();
        invalidate();
    }

    /** Positions past either end reuse the nearest title. */
    private PositionData positionAt(int index) {
        // Clamps into range: index -1 gives 0, and an index equal to the size gives size minus 1.
        int i = Math.max(0, Math.min(index, mPositionDataList.size() - 1));
        return mPositionDataList.get(i);
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        // Keeps the caller's list itself, so any later change to it shows at the next scroll.
        mPositionDataList = dataList;
    }

    public void setMode(int mode) {
        // Checked here. onPageScrolled treats every value other than the first two modes as
        // MODE_EXACTLY.
        if (mode == MODE_EXACTLY || mode == MODE_MATCH_EDGE || mode == MODE_WRAP_CONTENT) {
            mMode = mode;
        } else {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
    }

    public int getMode() {
        return mMode;
    }

    public void setColors(Integer... colors) {
        // Copies the arguments into a new list. The first colour is applied at once, so the bar
        // has a colour before any scroll.
        mColors = new ArrayList<>(Arrays.asList(colors));
        if (!mColors.isEmpty()) {
            mPaint.setColor(mColors.get(0));
        }
    }

    /**
     * Used for both corner axes in onDraw. Nothing is invalidated here, so the change shows at the
     * next redraw.
     */
    public void setRoundRadius(float roundRadius) {
        mRoundRadius = roundRadius;
    }

    public void setLineHeight(float lineHeight) {
        // The rectangle is computed in onPageScrolled, so a new height or width takes effect at
        // the next scroll.
        mLineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
    }

    public void setStartInterpolator(Interpolator startInterpolator) {
        // Null falls back to linear, so getInterpolation can always be called during a scroll.
        mStartInterpolator = startInterpolator == null ? new LinearInterpolator() : startInterpolator;
    }

    public void setEndInterpolator(Interpolator endInterpolator) {
        mEndInterpolator = endInterpolator == null ? new LinearInterpolator() : endInterpolator;
    }
}
