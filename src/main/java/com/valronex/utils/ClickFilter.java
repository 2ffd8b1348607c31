package com.valronex.utils;

import android.view.View;

/**
 * Drops a second click that comes within 500 ms of the last accepted one, so a double tap does
 * not run an action twice.
 */
public class ClickFilter {
    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime;
    private static int lastViewId;

    /** True when this click should be handled. */
    public static synchronized boolean isValidClick(View view) {
        long now = android.os.SystemClock.elapsedRealtime();
        int viewId = view == null ? 0 : view.getId();
        if (viewId == lastViewId && now - lastClickTime < MIN_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        lastViewId = viewId;
        return true;
    }

    public static boolean isClickable(View view) {
        return isValidClick(view);
    }
}
