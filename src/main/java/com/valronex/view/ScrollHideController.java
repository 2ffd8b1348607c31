package com.valronex.view;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the scrolling inside a container (e.g. a list in it) and reports each change together with
 * whether a target view of that container is on screen. Horizontal moves of the whole container (a
 * pager swiping it in or out) are not reported.
 */
public class ScrollHideController implements ViewTreeObserver.OnScrollChangedListener {

    public interface OnScrollListener {
        void onScrollChanged(View targetView, int newX, int newY, int oldX, int oldY);
    }

    private final View targetView;
    private final View container;
    private OnScrollListener listener;
    private final int[] location = new int[2];
    private int lastX = Integer.MIN_VALUE;
    private int lastScrollX;
    private int lastScrollY;

    public ScrollHideController(View targetView, View container) {
        this.targetView = targetView;
        this.container = container;
        container.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.listener = listener;
    }

    /** Whether the target view is shown and at least partly on screen. */
    public boolean isVisible() {
        return targetView.isShown() && targetView.getGlobalVisibleRect(new Rect());
    }

    @Override
    public void onScrollChanged() {
        if (!container.isShown()) {
            return;
        }
        container.getLocationOnScreen(location);
        boolean containerMoved = lastX != Integer.MIN_VALUE && lastX != location[0];
        lastX = location[0];
        int oldX = lastScrollX;
        int oldY = lastScrollY;
        lastScrollX = container.getScrollX();
        lastScrollY = container.getScrollY();
        if (containerMoved || listener == null) {
            return;
        }
        listener.onScrollChanged(targetView, lastScrollX, lastScrollY, oldX, oldY);
    }
}
