package com.valronex.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Lets the user drag a floating button inside its container. A touch that moves farther than the
 * touch slop is a drag: the button follows the finger, stays inside the container, and the listener
 * hears its new bounds when the finger lifts; {@link #isClick()} then answers false, so the click
 * that the lift also makes is ignored.
 */
public class FloatingButtonHelper {

    public interface PositionChangeListener {
        void onPositionChanged(View view, int left, int top, int right, int bottom);
    }

    private final View button;
    private final ViewGroup container;
    private final int touchSlop;
    private PositionChangeListener listener;
    private float downX, downY;
    private int startLeft, startTop;
    private boolean dragged;

    @SuppressLint("ClickableViewAccessibility")
    public FloatingButtonHelper(View button, ViewGroup container) {
        this.button = button;
        this.container = container;
        touchSlop = ViewConfiguration.get(button.getContext()).getScaledTouchSlop();
        button.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onButtonTouch(event);
            }
        });
    }

    /** Puts the button at saved bounds {left, top, right, bottom}; null keeps the layout's place. */
    public void setPosition(final int[] position) {
        if (position == null || position.length != 4) {
            return;
        }
        button.post(new Runnable() {
            @Override
            public void run() {
                button.layout(position[0], position[1], position[2], position[3]);
            }
        });
    }

    public void setPositionChangeListener(PositionChangeListener listener) {
        this.listener = listener;
    }

    /** Whether the last touch was a tap, not a drag. */
    public boolean isClick() {
        return !dragged;
    }

    private boolean onButtonTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                downX = event.getRawX();
                downY = event.getRawY();
                startLeft = button.getLeft();
                startTop = button.getTop();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                if (!dragged && Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop) {
                    break;
                }
                dragged = true;
                int left = clamp(startLeft + (int) dx, container.getWidth() - button.getWidth());
                int top = clamp(startTop + (int) dy, container.getHeight() - button.getHeight());
                button.layout(left, top, left + button.getWidth(), top + button.getHeight());
                break;
            case MotionEvent.ACTION_UP:
                if (dragged && listener != null) {
                    listener.onPositionChanged(button, button.getLeft(), button.getTop(), button.getRight(), button.getBottom());
                }
                break;
        }
        return false;
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, Math.max(0, max)));
    }
}
