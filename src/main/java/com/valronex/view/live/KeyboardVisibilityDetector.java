/*
 * Reports when the soft keyboard shows or hides. On every global layout of the view's tree, it
 * compares the window's visible display frame with the root view's height. The constructor
 * registers the listener at once, and stopListening unregisters it. The callback runs only when
 * the state flips.
 */
package com.valronex.view.live;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardVisibilityDetector implements ViewTreeObserver.OnGlobalLayoutListener {

    private View targetView;
    /**
     * Last reported state. A callback runs only on a change from this value, so repeated layouts
     * with the keyboard up are reported once.
     */
    private boolean visible = false;
    private OnKeyboardVisibilityListener listener;

    public KeyboardVisibilityDetector(View targetView) {
        this(targetView, false);
    }

    public KeyboardVisibilityDetector(View targetView, boolean initVisible) {
        this.targetView = targetView;
        this.visible = initVisible;

        this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        this.targetView.getWindowVisibleDisplayFrame(r);

        // 获取屏幕的高度
        final int screenHeight = this.targetView.getRootView().getHeight();

        // 键盘的高度 = 屏幕高度 - 矩形内可见部分的高度。
        final int keyboardHeight = screenHeight - (r.bottom - r.top);

        // The threshold is one third of the root height. Example: a root of 1920 and a visible
        // frame 1100 tall give 820 > 640, so the keyboard counts as shown. A value of exactly 640
        // matches neither branch and leaves the state unchanged.
        if (!visible && keyboardHeight > screenHeight / 3) {
            visible = true;
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        } else if (visible && keyboardHeight < screenHeight / 3) {
            visible = false;
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
        }
    }

    public void stopListening() {
        this.targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    public void setListener(OnKeyboardVisibilityListener listener) {
        this.listener = listener;
    }

    public interface OnKeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

}
