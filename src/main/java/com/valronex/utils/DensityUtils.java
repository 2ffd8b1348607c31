package com.valronex.utils;

/**
 * ScreenUtils under the name some screens use (dpToPx, dp2px, dip2px, dipToPx).
 */
public class DensityUtils extends ScreenUtils {
}
