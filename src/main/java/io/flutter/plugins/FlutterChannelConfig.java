/*
 * Holds the strings that native code and Flutter exchange: one channel name, the method names sent
 * over it, and the argument keys looked up in call arguments. Only each constant's value goes over
 * the channel; the Java name does not. Several values differ from their Java names, so code on
 * either side must match the value. Most constants are public, but a few have package access and
 * are visible only inside io.flutter.plugins.
 */
package io.flutter.plugins;

/**
 * Description: Flutter Channel 通信配置
 * 注意：
 * 1.Method 如果含有 " to_flutter "字段，则表示该方法需要Flutter 侧实现，Native调用。
 * 2.Method 如果含有 " to_native "字段，则表示该方法需要Native侧实现，Flutter调用。
 * 3.获取通信Channel的核心方法为 BxgFlutterChannelPlugin.getInstance()
 */
public class FlutterChannelConfig {
    /**
     * BxgFlutterChannelPlugin.getChannelName returns this name, and it is the only channel name
     * defined in this class.
     */
    public static final String channel_name_one = "com.valronex.flutter.channel_one";

    // 刷新首页数据
    public static final String channel_method_send_refresh_home = "method_receive_refresh_home";

    // 跳转至指定专题页面
    static final String channel_method_goto_zt_page = "method_goto_zt_page";
    /**
     * Argument key for the URL of the page that method_goto_zt_page opens. Like that method
     * constant, it has package access only, so classes outside io.flutter.plugins cannot read it.
     */
    static final String channel_method_goto_zt_page_param_url = "param_zt_url"; // 参数key
    /**
     * Argument key for the title that goes with the URL above, also with package access.
     */
    static final String channel_method_goto_zt_page_param_title = "param_zt_title"; // 参数key

    // 用于获取是否有下载中的视频
    public static final String method_is_downloading = "methodIsDownloading";

    // 用于跳转签名页面
    public static final String method_goto_sign_contract_page = "method_goto_sign_contract_page";

    // 刷新首页答疑未读计数
    public static final String channel_method_send_unread_msg_count = "method_receive_unread_msg_count";

    // 底部 tab 切换
    public static final String channel_method_bottom_tab_change = "method_bottom_tab_change";

    // 跳转至我的界面
    public static final String channel_method_change_tab_to_my_page = "method_change_tab_to_my_page";

    // 跳转至学习中心
    public static final String channel_method_change_tab_to_study_page = "method_change_tab_to_study_page";

    // 跳转至首页
    public static final String channel_method_change_tab_to_first_page = "method_change_tab_to_first_page";

    // 登录信息已经过期
    public static final String channel_method_user_info_expired = "method_user_info_expired";
    /**
     * Argument key sent with method_user_info_expired; its value is isShowToast.
     */
    public static final String channel_method_user_info_expired_param = "isShowToast";

    // 向Flutter 传递用户信息
    public static final String channel_method_send_user_userinfo = "method_send_user_info_to_flutter";

    // 跳转至课程大纲页
    public static final String channel_method_goto_course_outline_page_ = "method_goto_course_outline_page";

    // 跳转至课程详情页
    public static final String channel_method_goto_course_details_page = "method_goto_course_details_page";
    /**
     * The value param_course_id is shared by several keys in this class, including the
     * study-center outline, instant purchase, instant sign-in, inquire and free-try keys, so any
     * of them reads the same entry.
     */
    public static final String channel_method_goto_course_details_page_param_key = "param_course_id";

    // 跳转至学习中心的—课程大纲界面
    public static final String channel_method_goto_study_center_outline_page = "method_goto_study_center_outline_page";
    /**
     * Same string as the course-details key, so both methods carry the course id under one name.
     */
    public static final String channel_method_goto_study_center_outline_page_param_key = "param_course_id";

    // 跳转至支付页及其它页面
    public static final String method_goto_pay_page = "method_goto_pay_page";
    /**
     * No argument keys are defined here for the page methods from this one through
     * method_goto_question_page.
     */
    public static final String method_goto_Coupon_page = "method_goto_Coupon_page";
    public static final String method_goto_contract_page = "method_goto_contract_page";
    public static final String method_goto_order_page = "method_goto_order_page";
    public static final String method_goto_userInfo_page = "method_goto_userInfo_page";
    public static final String method_goto_setting_page = "method_goto_setting_page";
    public static final String method_goto_learnedRecord_page = "method_goto_learnedRecord_page";
    public static final String method_goto_notes_page = "method_goto_notes_page";
    public static final String method_goto_courseExam_page = "method_goto_courseExam_page";
    public static final String method_goto_invist_reward_page = "method_goto_invist_reward_page";
    public static final String method_goto_feedback_page = "method_goto_feedback_page";
    /**
     * Its value differs from method_goto_Debug_page below, so the two constants name separate
     * methods.
     */
    public static final String method_goto_debugUI_page = "method_goto_debugUI_page";
    public static final String method_goto_question_page = "method_goto_question_page";
    // 调试界面
    public static final String method_goto_Debug_page = "method_goto_Debug_page";

    /**
     * No comment marks this method; its key reuses the shared param_course_id value.
     */
    public static final String channel_method_goto_instant_purchase = "method_goto_instant_purchase";
    public static final String channel_method_goto_instant_purchase_param = "param_course_id";

    // 【flutter 里面对应 立即上课 】
    public static final String channel_method_goto_instant_signin = "method_goto_instant_signin";
    public static final String channel_method_goto_instant_signin_param = "param_course_id";

    // 【flutter 里面对 看直播】
    public static final String channel_method_goto_live_play_page = "method_goto_live_play_page";
    /**
     * Uses its own key, param_live_plan_id, instead of the shared course id key.
     */
    public static final String channel_method_goto_live_play_page_param = "param_live_plan_id";

    // 【flutter 里面对应素材下载】
    public static final String channel_method_goto_download_course_page = "method_goto_download_course_page";

    // 【flutter 里面对应 直播列表】
    public static final String channel_method_goto_live_course_page = "method_goto_live_course_page";

    // 【flutter 里面对应 咨询】
    public static final String channel_method_goto_inquire = "method_goto_inquire";
    /**
     * Again the shared param_course_id value, so one argument map can serve this method and the
     * course methods above.
     */
    public static final String channel_method_goto_inquire_param = "param_course_id";

    // 【flutter 返回到native 】
    public static final String channel_method_course_details_goback = "method_goto_navi_back";

    // 【flutter 里面对应 免费试学】
    public static final String channel_method_free_try_learn = "method_goto_free_try_study";
    /**
     * The free-try method has five argument keys. Only this first one reuses param_course_id; the
     * other four each have a distinct value.
     */
    public static final String channel_method_free_try_learn_param_course_id = "param_course_id";
    public static final String channel_method_free_try_learn_param_stu_course_id = "param_stu_course_id";
    public static final String channel_method_free_try_learn_param_phase_id = "param_phase_id";
    public static final String channel_method_free_try_learn_param_section_id = "param_section_id";
    public static final String channel_method_free_try_learn_param_moudle_id = "param_moudle_id";

    // 【flutter 打印日志】
    public static final String channel_method_print_log = "method_print_log_to_native";
    /**
     * Argument key under which the log text is passed with method_print_log_to_native.
     */
    public static final String channel_method_print_log_param = "param_logs";

    // 提示消息
    public static final String channel_method_toast = "method_toast";
    /**
     * Argument key for the message text that goes with method_toast.
     */
    public static final String channel_method_toast_param_key = "param_toast_msg";

    // 刷新收藏个数
    public static final String method_update_favorite_count = "method_update_favorite_count";

    // 刷新收藏列表
    public static final String channel_method_refresh_favorite_list = "method_refresh_favorite_list";

    // 更新收藏列表
    public static final String channel_method_update_favorite_list = "method_update_favorite_list";

    // 刷新学习中心信息
    public static final String method_refresh_study_center_info = "method_refresh_study_center_info";

    //跳转至直播界面
    public static final String method_goto_flutter_live_page = "method_goto_flutter_live_page";

    // 【 用于支持诸葛埋点 】
    public static final String channel_method_zhuge_tongji = "method_zhuge_tongji";
    public static final String channel_method_zhuge_tongji_param_key = "param_zhuge_key";   // 诸葛埋点 key 传参
    /**
     * Second argument key for method_zhuge_tongji; it travels alongside the key above.
     */
    public static final String channel_method_zhuge_tongji_param_map = "param_zhuge_map";

    /**
     * A third tracking key. It is defined separately from the two keys above, and its value
     * carries the same param_zhuge prefix.
     */
    public static final String channel_method_zhuge_tongji_param_page_time = "param_zhuge_page_times_start";  // 用于统计页面时间埋点 key参数

    /**
     * Package access only, like the goto_zt_page constants, so code outside io.flutter.plugins
     * cannot read this method name.
     */
    static final String method_setting_zhuge_identify_user_info = "method_setting_zhuge_identify_user_info"; // 设置诸葛埋点，用户身份信息

    /**
     * No argument keys are defined here for the search, message and interview-detail methods.
     */
    public static final String channel_method_goto_search_course_page = "method_goto_search_course_page";
    public static final String channel_method_goto_message_page = "method_goto_message_page";
    public static final String channel_method_goto_interview_detail_page = "method_goto_interview_detail_page";
    // 客服未读消息相关
    public static final String method_get_customer_service_unread_msg_count = "method_get_customer_service_unread_msg_count";
    /**
     * This class defines no argument key for the course id or the service ids that these method
     * values mention.
     */
    public static final String method_get_customer_service_unread_msg_count_by_course_id = "method_get_customer_service_unread_msg_count_by_course_id";
    public static final String method_get_customer_service_unread_msg_count_by_service_ids = "method_get_customer_service_unread_msg_count_by_service_ids";
    public static final String method_goto_customer_service_unread_msg_list_page = "method_goto_customer_service_unread_msg_list_page";
    public static final String method_goto_customer_service_chat_msg_page = "method_goto_customer_service_chat_msg_page";


    /**
     * The value ends in _employment, while the Java name ends in _for_employment.
     */
    public static final String channel_method_goto_video_play_page_for_employment = "method_goto_video_play_page_employment";

}
