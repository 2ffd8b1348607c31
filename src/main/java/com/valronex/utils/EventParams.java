/*
 * Thin wrappers that send each course-page event through ZhugeTrack and build one-entry property
 * maps for callers.
 */
package com.valronex.utils;

import android.content.Context;

import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.course.CourseParamInfo;

import java.util.HashMap;

/**
 * Event properties and the course events of the course pages, on ZhugeTrack.
 */
public class EventParams {

    /** A property map with one entry (see ZhugeTrack.buildParamMap). */
    public static HashMap<String, Object> create(String key, String value) {
        return ZhugeTrack.buildParamMap(key, value);
    }

    /**
     * Same result as create.
     */
    public static HashMap<String, Object> of(String key, String value) {
        return create(key, value);
    }

    /** 进入课程详情页 */
    public static void trackCourseDetail(Context context, CourseParamInfo info) {
        ZhugeTrack.trackCourseDetailEnter(context, info);
    }

    /** dp-点击内容tab */
    public static void trackTabSelected(Context context, int index, CourseParamInfo info) {
        // The tab index is forwarded unchanged.
        ZhugeTrack.trackCourseTabClick(context, index, info);
    }

    /** 点击立即支付 */
    public static void trackPayClick(Context context, CourseParamInfo info) {
        ZhugeTrack.trackPayNowClick(context, info);
    }

    /** dp-点击立即报名 */
    public static void trackApplyClick(Context context, CourseParamInfo info) {
        ZhugeTrack.trackSignUpNowClick(context, info);
    }

    /** 进入课程视频播放页 */
    public static void report(Context context, StudyCenterInfo info) {
        // Despite its general name, this tracks only entry to the course video play page.
        ZhugeTrack.trackCourseVideoPlayEnter(context, info);
    }
}
