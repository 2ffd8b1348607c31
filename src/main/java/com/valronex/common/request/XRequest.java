/*
 * Central HTTP helper for the app. post, get and their aliases all funnel into sendRequest, which
 * checks connectivity, merges the logged-in user's identity and, after consent, device details
 * into the parameters, resolves the endpoint key, adds headers and sends the call with OkGo. Each
 * JSON reply is first checked for an expired session, which clears local user data and opens the
 * login screen, before the caller's JsonCallback receives onSuccess. The success, failure and
 * offline paths each end with onFinish when a callback is given.
 */
package com.valronex.common.request;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valronex.activity.users.LoginActivity;
import com.valronex.common.SettingsPrefs;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.exception.ApiException;
import com.valronex.common.request.resetful.EmploymentInfoManager;
import com.valronex.db.CourseInfoTable;
import com.valronex.manager.DeepLinkRouter;
import com.valronex.manager.startactivity_censorship.HxChatManager;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;
import com.lzy.okgo.callback.StringCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Every member is static; the state it relies on lives in UserManager, SettingsPrefs and the OkGo
 * client.
 */
public class XRequest {
    /**
     * Matched against the "errorMessage" of a reply whose success is false, or the "message" of a
     * reply with status STATUS_BAD_REQUEST, to detect an expired login.
     */
    public static final String LOGIN_EXPIRED_CODE = "1001";
    public static final String INVITE_SHARE_H5_URL = "url_inviteShare_h5";

    /**
     * These URI and URL constants are keys rather than addresses. Whatever is passed as url goes
     * through XApplication.resolveUrl in sendRequest before a request is built.
     */
    public static final String ABOUT_US_URI = "uri_aboutus";
    public static final String BXG_POLICY_URI = "uri_bxg_policy";
    public static final String BXG_SERVICE_URI = "uri_bxg_service";
    public static final String QUESTION_ANSWER_DETAIL_URI = "uri_question_answer_detail";
    public static final String PROTOCOL_URI = "uri_protocol";
    public static final String LOGIN_URI = "uri_login";
    public static final String USER_INFO_URI = "uri_userinfo";
    public static final String MCODE_URI = "uri_mcode";
    public static final String LOGIN_MCODE_URI = "uri_login_mcode";
    public static final String CODE_LOGIN_URI = "uri__code_login";
    public static final String CHECK_VCODE_URI = "uri_checkVCode";
    public static final String LOGOUT_URI = "uri_logout";
    public static final String VERSION_URI = "uri_version";
    public static final String WHATSNEW_URI = "uri_whatsnew";
    public static final String FEEDBACK_URI = "uri_feedback";
    public static final String FEEDBACK_H5_URI = "uri_feedback_h5";
    public static final String MY_VOCATIONAL_URI = "uri_myvocational";
    public static final String MY_VOCATIONAL_LIST_URI = "uri_myvocational_list";
    public static final String MICOURSE_URI = "uri_micourse";
    public static final String MICOURSE_DETAIL_URI = "uri_micourse_detail";
    public static final String CONSTRUE_URI = "uri_construe";
    public static final String UPDATE_STUDY_STATUS_URI = "uri_update_study_status";
    public static final String UPDATE_STUDY_STATUS_OFFLINE_URI = "uri_update_study_status_offline";
    public static final String RESET_PASSWORD_URI = "uri_reset_password";
    public static final String RESET_USER_PASSWORD_URI = "uri_reset_user_password";
    public static final String COURSE_INFO_URI = "uri_get_course_info";
    public static final String MY_MESSAGE_COUNT_URI = "uri_my_message_count";
    public static final String MESSAGE_TYPE_LIST_URI = "uri_get_message_type_list";
    public static final String MESSAGE_LIST_URI = "uri_get_message_list";
    public static final String UPDATE_MESSAGE_URI = "uri_update_message";
    public static final String STUDY_CENTER_JIU_YE_COURSES_URI = "uri_study_center_jiu_ye_courses";
    public static final String STUDY_CENTER_SMALL_COURSES_URI = "uri_study_center_small_courses";
    public static final String STUDY_CENTER_COURSE_PROGRESS_URI = "uri_study_center_course_progress";
    public static final String STUDY_MONTH_PLAN_URI = "uri_study_month_plan";
    public static final String ZHANG_JIE_INFOS_URI = "uri_get_zhang_jie_infos";
    public static final String EXTEND_OUTLINE_INFOS_URI = "uri_get_extend_outline_infos";
    public static final String ZHISHIDIAN_VIDEO_INFO_URI = "uri_get_zhishidian_video_info";
    public static final String COMMENT_LIST_URI = "uri_get_comment_list";
    public static final String GOOD_COMMENT_RATE_URI = "uri_get_good_comment_rate";
    public static final String COMMIT_COMMENT_URI = "uri_commit_comment";
    public static final String STUDY_RECORD_URI = "uri_study_record";
    public static final String STUDY_RECORD_LATEST_URI = "uri_study_record_lastest";


    public static final String INDEX_CAREER_COURSE_URI = "uri_getIndexCareerCourse";
    public static final String MORE_CAREER_COURSE_URI = "uri_getMoreCareerCourse";
    public static final String CHOICE_LIST_URI = "uri_get_choice_list";
    public static final String JIUYEKE_OUT_LINE_URI = "uri_get_jiuyeke_out_line";
    public static final String MICRO_COURSE_URI = "uri_get_micro_course";
    public static final String COURSE_LECTURER_URI = "uri_get_course_lecturer";
    public static final String CATEGORY_SUBJECT_URI = "uri_get_category_subject";
    public static final String COURSE_CATEGORY_INFO_BY_SUBJECT_ID_URI = "uri_get_course_category_info_by_subjectid";
    public static final String COURSE_DETAIL_INFO_URI = "uri_course_detail_info";
    public static final String ORDER_CONFIRM_URI = "uri_order_confirm";
    public static final String TRY_COURSE_URI = "uri_get_try_course";
    public static final String ORDER_LIST_URI = "uri_get_order_list";
    public static final String MY_COUPONS_URI = "uri_get_mycoupons";
    public static final String COUPON_COURSE_URI = "uri_get_coupon_course";
    public static final String BIND_COUPON_URI = "uri_bind_coupon";
    public static final String COUPONS_BY_COURSE_ID_URI = "uri_get_coupons_by_courseid";

    public static final String USEABLE_COUPONS_BY_COURSE_ID_URI = "uri_get_useable_coupons_by_courseid";
    public static final String ORDER_DETAIL_URI = "uri_order_detial";
    public static final String EXIST_VIDEOS_BY_COURSE_ID_URI = "uri_existVideosByCourseId";
    public static final String CANCEL_ORDER_URI = "uri_cancel_order";

    public static final String COURSE_DETAIL_H5_URI = "uri_course_detial_h5";
    public static final String COURSE_QA_H5_URI = "uri_course_QA_h5";
    public static final String COURSE_FREE_AGREEMENT_H5_URI = "uri_course_fu_fei_xieyi_h5";
    public static final String COURSE_COUPON_INSTRUCTION_H5_URI = "uri_course_coupon_instu_h5";
    public static final String COURSE_SAVE_ORDER_URI = "uri_course_save_order2";
    public static final String ORDER_TO_PAY_URI = "uri_order_topay2";
    public static final String USER_LATEST_LEARN_INFO_URI = "uri_get_user_lastest_learn_info";
    public static final String PRAISE_URI = "uri_priase";
    public static final String COLLECT_URI = "uri_collect";
    public static final String DELETE_NOTE_URI = "uri_delete_note";
    public static final String NOTE_IDS_URI = "uri_get_note_ids";
    public static final String TIEZI_TAG_LIST_URI = "uri_tiezi_tag_list";
    public static final String TIEZI_TAG_LIST_FOR_PUBLISH_URI = "uri_tiezi_tag_list_for_publish";
    public static final String MY_REMIND_LIST_URI = "uri_my_remind_list";
    public static final String UPLOAD_PIC_URI = "uri_upload_pic";
    public static final String PUBLISH_TIEZI_URI = "uri_publish_tiezi";
    public static final String TIEZI_DETAIL_URI = "uri_tiezi_detail";
    public static final String TIEZI_COMMENT_LIST_URI = "uri_tiezi_comment_list";
    public static final String POST_SQUARE_LIST_URI = "uri_post_square_list";
    public static final String POST_ATTENTION_LIST_URI = "uri_post_attention_list";
    public static final String POST_PRAISE_URI = "uri_post_praise";
    public static final String COMMENT_TIEZI_URI = "uri_comment_tiezi";
    public static final String COMMENT_COMMENT_URI = "uri_comment_comment";
    public static final String COMMENT_REPLY_URI = "uri_comment_reply";
    public static final String TIEZI_PRAISE_URI = "uri_tiezi_praise";
    public static final String TIEZI_COMMENT_PRAISE_URI = "uri_tiezi_comment_prise";
    public static final String PRAISE_LIST_URI = "uri_praise_list";
    public static final String ATTENTION_STATUS_URI = "uri_attention_status";
    public static final String REPORT_TYPE_LIST_URI = "uri_report_type_list";
    public static final String SUBMIT_REPORT_URI = "uri_submit_report";
    public static final String JUDGE_USER_IS_BLACK_URI = "uri_judge_user_is_black";
    public static final String MY_POST_URI = "uri_my_post";
    public static final String MY_NOTE_URI = "uri_my_note";
    public static final String MY_NOTE_BY_COURSE_ID_URI = "uri_my_note_by_courseid";
    public static final String NOTE_BY_COURSE_ID_EXPAND_URI = "uri_note_by_courseid_expand";
    public static final String LATEST_NOTE_BY_COURSE_ID_URI = "uri_get_lastest_note_by_courseid";
    public static final String DELETE_NOTE_BY_ID_URI = "uri_del_note_by_id";
    public static final String MY_NOTE_DETAIL_BY_ID_URI = "uri_my_note_detail_by_id";
    public static final String SAVE_NOTE_LOG_URI = "uri_save_note_log";
    public static final String UPDATE_COURSE_NOTE_URI = "uri_update_course_note";
    public static final String SAVE_COURSE_NOTE_URI = "uri_save_course_note";
    public static final String QUESTION_DETAIL_URI = "uri_get_question_detail";
    public static final String EVALUATION_QUESTION_URI = "uri_evaluation_question";
    public static final String APPEND_QUESTION_URI = "uri_append_question";
    public static final String SAVE_QUESTION_URI = "uri_save_question";
    public static final String UPLOAD_URI = "uri_upload";
    public static final String COLLECT_QUESTION_URI = "uri_get_collect_question";
    public static final String QUESTION_URI = "uri_get_question";
    public static final String COURSE_DETAIL_QUESTION_URI = "uri_course_detail_get_question";
    public static final String ASK_CHECK_PRAISE_URI = "uri_ask_check_praise";
    public static final String ASK_PRAISE_URI = "uri_ask_praise";
    public static final String ZIXUN_COURSE_URI = "uri_zixun_course";
    public static final String ZIXUN_PHONE_NUMBER_URI = "uri_zixun_phone_number";
    public static final String SEARCH_COURSE_URI = "uri_search_course";
    public static final String SEARCH_HOT_WORD_URI = "uri_search_hot_word";
    public static final String THIRD_LOGIN_URI = "uri_third_login";
    public static final String BIND_EXIST_ACCOUNT_URI = "uri_bind_exist_account";
    public static final String BIND_NEW_ACCOUNT_URI = "uri_bind_new_account";
    public static final String UPDATE_HEADPHOTO_URI = "uri_update_headphoto";
    public static final String UPDATE_USER_URI = "uri_update_user";
    public static final String PROVINCE_AND_CITY_URI = "uri_get_province_and_city";
    public static final String BIND_OTHER_ACCOUNT_URI = "uri_bind_othercount";
    public static final String RESET_PWD_URI = "uri_reset_pwd";

    public static final String THIRD_LOGIN_FOR_EXIT_USER_URI = "uri_third_login_for_exit_user";
    public static final String REMOVE_BIND_URI = "uri_remove_bind";
    public static final String MY_SETTINGS_INFO_URI = "uri_get_mysettings_info";
    public static final String CURRENT_ACCOUNT_INFO_URI = "uri_get_curraccountinfo";
    public static final String LIVE_PLAY_LIST_URI = "uri_get_live_play_list";
    public static final String LIVE_LIST_BY_DATE_URI = "uri_get_live_list_by_date";
    public static final String LIVE_INTRODUCE_URI = "uri_get_live_introduce";
    public static final String LIVE_PLAN_TRUTH_STATUS_URI = "uri_get_live_plan_truth_statu";
    public static final String LIVE_CALL_BACK_INFO_URI = "uri_get_live_call_back_info";
    public static final String LIVE_PLAN_URI = "uri_live_plan";
    public static final String LIVE_PLAN_LIMIT_DATA_URI = "uri_live_plan_limite_data";
    /**
     * Marked deprecated; QaPermissionChecker uses HAS_QA_PERMISSION_URI instead.
     */
    @Deprecated
    public static final String OLD_HAS_QA_PERMISSION_URI = "uri_has_qa_permission_by_courseid";
    @Deprecated
    public static final String STUDENT_HAS_QA_PERMISSION_URI = "uri_student_has_qa_permission_by_courseid";
    public static final String HAS_QA_PERMISSION_URI = "uri_has_qa_permission_by_course_id";
    public static final String CHECK_STUDENT_INFOS_URI = "uri_check_student_infos";
    public static final String NODE_TEST_QUESTION_LIST_URI = "uri_get_node_test_question_list";
    public static final String COURSE_STATUS_URI = "uri_get_course_status";

    public static final String BIND_TRY_USER_AND_COURSE_URI = "uri_bind_try_user_and_course";

    public static final String CONTRACTS_URI = "uri_get_contracts";
    public static final String PREVIEW_CONTRACT_URI = "uri_preview_contract";
    public static final String LOOK_MY_CONTRACT_URI = "uri_look_my_contract";
    public static final String IS_AUTHENTICATION_URI = "uri_is_authentication";
    public static final String SIGN_CONTRACT_URI = "uri_sign_contract";
    public static final String CONTRACT_PREVIEW_H5_URI = "uri_contract_preview_h5";
    public static final String PHASE_AND_MODULE_INFO_BY_VIDEO_ID_URI = "uri_get_phase_and_module_info_by_videoId";

    public static final String QUERY_ORDER_URI = "uri_query_order";
    public static final String COMMIT_NODE_TEST_ANSWER_URI = "uri_commit_node_test_question_answer";


    public static final String BANNER_INFOS_URI = "uri_getbanner_infos";
    public static final String MY_EXAMS_URL = "url_get_my_exams";
    public static final String EXAM_QUESTION_URL = "url_get_exam_question";
    public static final String COMMIT_EXAM_URL = "url_commit_exam";
    public static final String EXAM_RESULT_URL = "url_get_exam_result";
    public static final String EXAM_STATUS_URL = "url_get_exam_status";
    public static final String UPDATE_LIVE_STATUS_URL = "url_update_live_status";
    public static final String COURSE_DETAILS_QUALITY_URL = "url_course_details_quailty";
    public static final String COURSE_DETAILS_LIVE_URL = "url_course_details_live";
    public static final String COURSE_DETAILS_JIUYEKE_URL = "url_course_details_jiuyeke";
    public static final String COURSE_DETAILS_FREE_URL = "url_course_details_free";
    public static final String SPLASH_AD_URL = "url_splash_ad";
    public static final String OPT_HX_INFOS_URL = "url_opt_hx_infos";

    public static final String UNIT_TEST_QUESTIONS_URL = "url_unit_test_get_questions";
    public static final String UNIT_TEST_SAVE_QUESTIONS_URL = "url_unit_test_save_questions";
    public static final String UNIT_TEST_REPORT_URL = "url_unit_test_get_report";
    public static final String UNIT_TEST_CANCEL_FAVORITE_URL = "url_unit_test_cancel_favorite";

    public static final String VALIDATE_SHOW_COURSE_SERVICE_URL = "url_validate_show_course_service";


    public static final String SOBOT_CLICK_URL = "url_sobot_click";

    /**
     * Compared with a reply's numeric "status" field. STATUS_OK marks success in several checkers,
     * while STATUS_UNAUTHORIZED and STATUS_BAD_REQUEST feed the session-expiry check.
     */
    public static final int STATUS_NEGATIVE_400 = -400;
    public static final int STATUS_NEGATIVE_300 = -300;
    public static final int STATUS_OK = 200;
    public static final int STATUS_CREATED = 201;
    public static final int STATUS_BAD_REQUEST = 400;
    public static final int STATUS_UNAUTHORIZED = 401;
    public static final int STATUS_FORBIDDEN = 403;
    public static final int STATUS_SERVER_ERROR = 500;

    /**
     * 所有URI地址调用该方法转换
     */
    public static String resolveUrl(String url) {
        // Delegates to XApplication. QaPermissionChecker uses it to build a base address before
        // appending a course id.
        return XApplication.resolveUrl(url);
    }

    /**
     * Shared by every public send method. requestMethod only chooses between OkGo.get and
     * OkGo.post; every other step is identical for both verbs.
     */
    private static void sendRequest(final Context context, String url, HashMap<String, String> map, final RequestMethod requestMethod, final JsonCallback callback) {
        // With no network, nothing is sent: onStart and the no-network hooks fire, then onFinish.
        // Callers therefore treat onStart as the "no network" signal, not as a start notice.
        if (!DeviceUtil.isNetworkConnected(context)) {
            if (callback != null) {
                callback.onStart();
                callback.onNoNetwork();
                callback.onNetworkUnavailable();
                callback.onNetworkError();
                callback.onFinish();
            }
            // Returning here leaves the map untouched and never builds a request, so this call
            // gets no tag and no headers.
            return;
        }
        // A null map is replaced so that user and device fields can still be added. A map passed
        // in is changed in place, so a caller reusing it will see these extra keys afterwards.
        if (map == null) {
            map = new HashMap<>();
        }
        // When a user is stored, its user_id is sent under both user_id and studentId, and its
        // uuid under both userId and itcast_uuid, together with sign. Each put overwrites any
        // caller value under the same key.
        JSONObject userJson = UserManager.getUserInfo(context);
        if (userJson != null) {
            map.put("user_id", userJson.optString("user_id"));
            map.put("studentId", userJson.optString("user_id"));
            map.put("userId", userJson.optString("itcast_uuid"));
            map.put("itcast_uuid", userJson.optString("itcast_uuid"));
            map.put("sign", userJson.optString("sign"));
        }
        // Device fields are added only while SettingsPrefs.isAgreement is true. Before that,
        // requests carry only the user fields.
        if (SettingsPrefs.isAgreement(context)) {
            // The Android ID from DeviceUtil is sent under the key imei.
            map.put("imei", DeviceUtil.getAndroidId(context));
            map.put("os", "android");
            map.put("device", DeviceUtil.isTablet(context) ? "AndroidTablet" : "AndroidMobile");
        }
        com.lzy.okgo.request.BaseRequest request;
        // Any method other than GET, including a null, is sent as POST.
        if (RequestMethod.GET == requestMethod) {
            request = com.lzy.okgo.OkGo.get(XApplication.resolveUrl(url));
        } else {
            request = com.lzy.okgo.OkGo.post(XApplication.resolveUrl(url));
        }
        request.params(map, new boolean[0]);
        // Tags the call with the context, which OkGo can use to cancel all calls made from it.
        request.tag(context);

        // A failure while building headers is only logged; the request is still sent.
        try {
            com.lzy.okgo.model.HttpHeaders headers = com.lzy.okgo.OkGo.getInstance().getCommonHeaders();
            // Concatenating with an empty string turns a null id into the text "null" rather than
            // omitting the header.
            headers.put("zgsid", "" + ZhugeSDK.getInstance().getSid());
            headers.put("zgdid", "" + ZhugeSDK.getInstance().getDid());
            // The bxg- headers repeat the device fields from the parameters and are gated by the
            // same consent check.
            if (SettingsPrefs.isAgreement(context)) {
                headers.put("bxg-os", "Android");
                headers.put("bxg-version", DeviceUtil.getVersionName(context));
                headers.put("bxg-platform", DeviceUtil.isTablet(context) ? "AndroidTablet" : "AndroidMobile");
                headers.put("bxg-imei", DeviceUtil.getAndroidId(context));
            }
            request.headers(headers);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            request.execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        // The body must be a JSON object. An array such as "[]", an empty body or
                        // non-JSON text throws here and ends in fail.
                        JSONObject response_json = new JSONObject(s);
                        // This check runs before the caller sees the body, so an expired session
                        // never reaches onSuccess. The redirect to login has already happened
                        // inside isSessionExpired.
                        if (isSessionExpired(response_json)) {
                            fail(callback, call, response, new ApiException("登录超时，请重新登录！"));
                            return;
                        }
                        if (callback != null) {
                            // If the caller's onSuccess throws, the catch below reports the same
                            // call through fail. The callback then sees onFailure after its
                            // onSuccess began, and its onFinish comes from fail instead of the
                            // next line.
                            callback.onSuccess(response_json, call, response);
                            callback.onFinish();
                        }
                    } catch (Exception e) {
                        fail(callback, call, response, e);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // OkGo's error path maps straight to fail.
                    fail(callback, call, response, e);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Here call and response are null, so onFailure and onError handlers must tolerate
            // nulls.
            fail(callback, null, null, e);
        }
    }

    /** A failed request: onFailure, then onError, then onFinish. */
    private static void fail(JsonCallback callback, Call call, Response response, Exception e) {
        // Every failure path in sendRequest ends here, so a JsonCallback receives both onFailure
        // and onError for one failure and should act on it in only one of them.
        if (callback != null) {
            callback.onFailure(call, response, e);
            callback.onError(call, response, e);
            callback.onFinish();
        }
    }

    /**
     * post and get differ only in the RequestMethod they pass to sendRequest.
     */
    public static void post(Context context, String url, HashMap<String, String> map, final JsonCallback callback) {
        sendRequest(context, url, map, RequestMethod.POST, callback);
    }

    public static void get(Context context, String url, HashMap<String, String> map, final JsonCallback callback) {
        sendRequest(context, url, map, RequestMethod.GET, callback);
    }

    /** Same as post (the name other screens use). */
    public static void request(Context context, String url, HashMap<String, String> map, final JsonCallback callback) {
        post(context, url, map, callback);
    }

    /** Same as post (the name other screens use). */
    public static void send(Context context, String url, HashMap<String, String> map, final JsonCallback callback) {
        post(context, url, map, callback);
    }

    /**
     * Returns true only for a logged-in user whose reply matches one of three shapes: success
     * false with errorMessage equal to LOGIN_EXPIRED_CODE, status STATUS_UNAUTHORIZED, or status
     * STATUS_BAD_REQUEST with message equal to that code. A true result has already cleared local
     * data and started the login screen.
     */
    private static boolean isSessionExpired(JSONObject response_json) throws Exception {
        // For a user who is not logged in, even a status of 401 is passed on to onSuccess.
        if (!UserManager.isLogin(XApplication.instance)) {
            return false;
        }

        // The status branch is reached only when "success" is absent or true. For example,
        // {"success":false,"status":401} does not count as expired, because its errorMessage is
        // not the code and the else branch is skipped.
        if (response_json.has("success") && !response_json.optBoolean("success")) {
            String errorCode = response_json.optString("errorMessage");
            if (LOGIN_EXPIRED_CODE.equals(errorCode)) {
                redirectToLoginWithToast();
                return true;
            }
        } else if (response_json.has("status")) {
            int status = response_json.optInt("status");
            // Example: {"status":400,"message":"1001"} counts as expired, while
            // {"status":400,"message":"other"} is passed on to the caller.
            if (STATUS_UNAUTHORIZED == status || ((STATUS_BAD_REQUEST == status && LOGIN_EXPIRED_CODE.equals(response_json.optString("message"))))) {
                redirectToLoginWithToast();
                return true;
            }
        }
        return false;
    }

    /**
     * Clears stored login data first, then starts LoginActivity from the application object with
     * isStartMainActivity and key_is_clear_other_activity both true, and shows the session-timeout
     * toast.
     */
    public static void redirectToLoginWithToast() {
        clearLocalUserData();
        Intent authenticationIntent = new Intent(XApplication.instance, LoginActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("isStartMainActivity", true);
        b.putBoolean("key_is_clear_other_activity", true);
        authenticationIntent.putExtras(b);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // object rather than from an Activity.
        authenticationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XApplication.instance.startActivity(authenticationIntent);
        ToastUtils.show(XApplication.instance, "登录超时，请重新登录！");
    }

    /**
     * Same as redirectToLoginWithToast, except that both bundle flags are false and no toast is
     * shown.
     */
    public static void redirectToLoginSilently() {
        clearLocalUserData();
        Intent authenticationIntent = new Intent(XApplication.instance, LoginActivity.class);
        Bundle b = new Bundle();
        b.putBoolean("isStartMainActivity", false);
        b.putBoolean("key_is_clear_other_activity", false);
        authenticationIntent.putExtras(b);
        authenticationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        XApplication.instance.startActivity(authenticationIntent);
    }

    /**
     * The steps run in order inside one try, so an exception in any step skips all later ones,
     * including the chat logout; the error is only printed.
     */
    public static void clearLocalUserData() {
        try {
            UserManager.clearUserInfo(XApplication.instance);
            UserManager.clearThirdLoginInfo(XApplication.instance);
            UserManager.clearLoginInfo(XApplication.instance);
            // Removes every CourseInfoTable row from the local LitePal database.
            DataSupport.deleteAll(CourseInfoTable.class);
            EmploymentInfoManager.getInstance().clearSavedInfo();
            //用户退出登录，移除友盟推送签名
            PushAgent.getInstance(XApplication.instance).deleteAlias(UserManager.getItcastUuid(XApplication.instance), DeepLinkRouter.getAppCode(), new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {
                    // The outcome of the push alias removal is only logged; nothing else here
                    // waits on it.
                    LogUtil.logInfo("用户退出登录，移除友盟推送签名," + b + "," + s);
                }
            });
            HxChatManager.logout2();

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Chooses the HTTP verb in sendRequest, where only GET is tested explicitly.
     */
    public enum RequestMethod {
        POST,
        GET
    }
}
