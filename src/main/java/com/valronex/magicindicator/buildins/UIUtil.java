package com.valronex.magicindicator.buildins;

import android.content.Context;

/**
 * Size helpers of the MagicIndicator library.
 */
public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }

    /** Same as {@link #dip2px}; some screens call it under this name. */
    public static int dipToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    /** Same as {@link #dip2px}; some screens call it under this name. */
    public static int dpToPx(Context context, double dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
