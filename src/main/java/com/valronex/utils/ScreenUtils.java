/*
 * Reads screen pixel sizes from the context's display metrics and converts dp or sp values to
 * whole pixels.
 */
package com.valronex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and unit conversion (dp and sp to pixels, rounded).
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        // These follow the current display metrics, so width and height swap when the orientation
        // changes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before truncating rounds to the nearest pixel, for example 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // scaledDensity includes the user's font scale, so the same sp value can give more pixels
        // than dpToPx.
        return (int) (sp * metrics.scaledDensity + 0.5f);
    }
}
