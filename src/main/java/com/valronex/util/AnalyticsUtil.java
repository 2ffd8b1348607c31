package com.valronex.util;

import android.content.Context;

/**
 * utils.StatisticsUtils under the name the download screen uses (page resume and pause are page
 * start and end).
 */
public class AnalyticsUtil extends com.valronex.utils.StatisticsUtils {

    public static void onPageResume(Context context, String pageName) {
        onPageStart(context, pageName);
    }

    public static void onPagePause(Context context, String pageName) {
        onPageEnd(context, pageName);
    }
}
