package com.valronex.utils;

import android.content.Context;

/**
 * The feedback page URL for the video being played (DeviceUtil.buildFeedbackUrl).
 */
public class FeedbackUrlBuilder {

    public static String build(Context context, String courseId, int phaseType, String phaseId, String moduleId,
                               String sectionId, String videoId, String errorInfo) throws Exception {
        return DeviceUtil.buildFeedbackUrl(context, courseId, phaseType, phaseId, moduleId, sectionId, videoId, errorInfo);
    }
}
