/*
 * Turns a standard seek bar upright by measuring, sizing and drawing it with width and height
 * swapped and the canvas given a quarter turn. It maps touches along its height to progress, so
 * the top end is the maximum and the bottom is zero.
 */
package com.valronex.view.ccvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * 竖直拖动条
 */
public class VerticalSeekBar extends AppCompatSeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passing the sizes swapped makes the parent lay out the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        c.rotate(-90);
        // Rotating by -90 degrees would put the drawing above the view; shifting by the height
        // brings it back into bounds.
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Re-running the size logic after each change makes the thumb redraw at its new position.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Progress is the maximum minus the touch's share of the height: with max 100,
                // height 400 and y 100, this gives 100 - 25 = 75.
                setProgress((int) (getMax() - (getMax() * event.getY() / getHeight())));
                return true;
            case MotionEvent.ACTION_MOVE:
                setProgress((int) (getMax() - (getMax() * event.getY() / getHeight())));
                return true;
            case MotionEvent.ACTION_UP:
                setProgress((int) (getMax() - (getMax() * event.getY() / getHeight())));
                return true;

            default:
                return super.onTouchEvent(event);
        }
    }
}
