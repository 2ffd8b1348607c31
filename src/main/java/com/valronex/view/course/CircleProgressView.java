/*
 * Draws an accuracy as a ring: a grey full circle, a blue arc for the percentage, and the
 * percentage text centred inside. setProgress parses the string into percent for the arc and keeps
 * the cleaned string for the label, then invalidates so onDraw uses both.
 */
package com.valronex.view.course;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度：用环的弧长和中间的百分比文字显示一个正确率，例如 "85" 或 "85%" 画出 85% 的弧并写 "85%"。
 */
public class CircleProgressView extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    private String text = "0%";

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The stroke width and text size are given in dp and multiplied by the screen density to
        // get pixels.
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.parseColor("#436DE1"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(18 * density);
    }

    /** 设置正确率，可带或不带 % 号；无法解析时显示 0% */
    public void setProgress(String accuracy) {
        // Removes spaces around the value and every % sign, so " 85% " becomes "85".
        String value = accuracy == null ? "" : accuracy.trim().replace("%", "");
        try {
            // Only the arc value is clamped to 0..100; the label keeps the parsed text, so "85.5"
            // is shown as "85.5%".
            percent = Math.max(0, Math.min(100, Float.parseFloat(value)));
        } catch (NumberFormatException e) {
            percent = 0;
            // Unparsable input such as "" or "abc" resets both the arc and the label to 0%.
            value = "0";
        }
        text = value + "%";
        invalidate();
    }

    public String getText() {
        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Uses a square of the smaller side, starting at the top-left corner, inset by the stroke
        // width so the ring's stroke is not clipped at the edges.
        oval.set(stroke, stroke, size - stroke, size - stroke);
        ringPaint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.parseColor("#436DE1"));
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise. For example, 85% sweeps 306
        // degrees.
        canvas.drawArc(oval, -90, 360 * percent / 100f, false, ringPaint);
        // Moves the baseline down by half the text's ascent plus descent, so the glyphs are
        // centred vertically in the square.
        float y = size / 2 - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, size / 2, y, textPaint);
    }
}
