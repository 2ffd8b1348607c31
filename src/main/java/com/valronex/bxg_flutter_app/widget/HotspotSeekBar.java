/*
 * The players' progress bar: a track with its played part and a round thumb, in the
 * colours of SeekBarColorConfig. The player sets the position with setProgress(current, total); a
 * drag moves the thumb and reports the position as a fraction of the whole (0 to 1).
 */
package com.valronex.bxg_flutter_app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class HotspotSeekBar extends View {

    /**
     * On one drag the calls arrive in this order: onStartTrackingTouch on the first touch,
     * onMoveThumb on each move, and onStopTrackingTouch on release or cancel.
     */
    public interface OnSeekBarChangeListener {
        void onStartTrackingTouch(HotspotSeekBar seekBar);

        /** The thumb was let go at this fraction of the whole. */
        void onStopTrackingTouch(HotspotSeekBar seekBar, float progress);

        /** The thumb is being dragged over this fraction of the whole. */
        void onMoveThumb(HotspotSeekBar seekBar, float progress);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSeekBarChangeListener listener;
    /**
     * Never 0: setProgress replaces a total of 0 or less with 100, so fraction() cannot divide by
     * zero.
     */
    private int max = 100;
    private int progress;
    /**
     * True from touch down until up or cancel; while it is set, setProgress returns early and
     * trackingFraction is drawn instead of progress.
     */
    private boolean tracking;
    private float trackingFraction;

    public HotspotSeekBar(Context context) {
        this(context, null);
    }

    public HotspotSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HotspotSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the position {@code current} of {@code total} (both in ms); ignored while dragging. */
    public void setProgress(int current, int total) {
        if (tracking) {
            return;
        }
        max = total > 0 ? total : 100;
        // Clamped into 0..max; e.g. current 30000 of total 120000 gives progress 30000 and a
        // fraction of 0.25.
        progress = Math.max(0, Math.min(current, max));
        invalidate();
    }

    public int getMax() {
        return max;
    }

    private float fraction() {
        return tracking ? trackingFraction : (float) progress / max;
    }

    private float thumbRadius() {
        return getHeight() / 3f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius();
        // The track is inset by the thumb radius at each end, so the whole thumb stays visible at
        // 0 and at 1; e.g. width 400, no padding and height 60 give r 20, left 20, right 380 and
        // width 360, and a fraction of 0.25 puts the thumb at x 110.
        float left = getPaddingLeft() + r;
        float right = getWidth() - getPaddingRight() - r;
        float cy = getHeight() / 2f;
        float width = Math.max(0, right - left);
        paint.setStrokeWidth(getHeight() / 8f);
        paint.setColor(SeekBarColorConfig.BACKGROUND_COLOR);
        // Set after setColor, because setColor also replaces the alpha; the next setColor brings
        // back the progress colour's own alpha.
        paint.setAlpha(0x66);
        canvas.drawLine(left, cy, right, cy, paint);
        float x = left + width * fraction();
        paint.setColor(SeekBarColorConfig.PLAY_PROGRESS_COLOR);
        canvas.drawLine(left, cy, x, cy, paint);
        paint.setColor(SeekBarColorConfig.THUMB_COLOR);
        canvas.drawCircle(x, cy, r, paint);
    }

    private float fractionAt(float x) {
        float r = thumbRadius();
        float left = getPaddingLeft() + r;
        // Same geometry as onDraw, so a touch maps to where the thumb would be drawn; e.g. x 200
        // on a 400 by 60 bar gives (200 - 20) / 360 = 0.5.
        float width = getWidth() - getPaddingRight() - r - left;
        // A bar no wider than its thumb and padding has no range to drag over.
        if (width <= 0) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, (x - left) / width));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                trackingFraction = fractionAt(event.getX());
                // Keeps a scrolling parent from taking over the drag once the finger moves.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                trackingFraction = fractionAt(event.getX());
                if (listener != null) {
                    listener.onMoveThumb(this, trackingFraction);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                trackingFraction = fractionAt(event.getX());
                // Cleared before progress is written, so the next setProgress from the player is
                // accepted again; a cancel is handled like a release at its last x.
                tracking = false;
                // e.g. max 120000 and fraction 0.5 give progress 60000, truncated toward zero.
                progress = (int) (max * trackingFraction);
                if (listener != null) {
                    listener.onStopTrackingTouch(this, trackingFraction);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
