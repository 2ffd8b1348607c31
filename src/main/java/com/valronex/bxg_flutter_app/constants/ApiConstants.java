/*
 * The Flutter version's server addresses. Each is a request key resolved on the same base URL
 * setting as XApplication.resolveUrl.
 */
package com.valronex.bxg_flutter_app.constants;

import com.valronex.common.XApplication;

/**
 * Each field is computed once, when this class is first initialised, by passing its key to
 * XApplication.resolveUrl; later reads return that stored string without resolving again.
 */
public class ApiConstants {
    /**
     * All fields are initialised together, so every value reflects the base URL setting at the
     * moment any one of them is first read.
     */
    public static final String GET_CC_AUTHORIZATION_SID = XApplication.resolveUrl("get_cc_authorization_sid");
    public static final String GET_CC_AUTHORIZATION_CODE = XApplication.resolveUrl("get_cc_authorization_code");
    public static final String UPDATE_OFFLINE_VIDEO_STATUS = XApplication.resolveUrl("update_offline_video_status");
    // 课程详情、学习记录、目录
    public static final String GET_COURSE_DETAIL = XApplication.resolveUrl("get_course_detail");
    public static final String GET_COURSE_STUDY_RECORD = XApplication.resolveUrl("get_course_study_record");
    public static final String GET_STUDY_CATALOGUE = XApplication.resolveUrl("get_study_catalogue");
    // 直播间信息
    public static final String GET_LIVE_ROOM_INFO = XApplication.resolveUrl("get_live_room_info");
    // 商品信息、问答权限、环信客服、问答次数
    public static final String GET_PRODUCT_INFO = XApplication.resolveUrl("get_product_info");
    public static final String GET_QA_PERMISSION = XApplication.resolveUrl("get_qa_permission");
    public static final String GET_EASE_MOB_INFO = XApplication.resolveUrl("get_ease_mob_info");
    public static final String UPDATE_QA_TIMES = XApplication.resolveUrl("update_qa_times");
    // 学习进度与学习状态
    public static final String UPDATE_STUDY_VIDEO_PROGRESS = XApplication.resolveUrl("update_study_video_progress");
    /**
     * Progress and status are separate requests, and recorded and live videos each have their own
     * status key.
     */
    public static final String UPDATE_STUDY_VIDEO_STATUS = XApplication.resolveUrl("update_study_video_status");
    public static final String UPDATE_LIVE_VIDEO_STATUS = XApplication.resolveUrl("update_live_video_status");
}
