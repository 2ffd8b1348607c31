package com.valronex.utils;

import android.content.Context;

/**
 * Page and click statistics, sent to Zhuge through ZhugeTrack: an event is tracked under its
 * label with the event id as a property, and a page's time is a timed event from start to end.
 */
public class StatisticsUtils {

    public static void onEvent(Context context, String eventId, String label) {
        ZhugeTrack.track(context, label, ZhugeTrack.buildParamMap("eventId", eventId));
    }

    public static void onPageStart(Context context, String pageName) {
        ZhugeTrack.trackTimedEvent(true, pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        ZhugeTrack.trackTimedEvent(false, pageName);
    }
}
