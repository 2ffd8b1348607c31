/*
 * Routes Flutter method calls on one named channel to native screens and helpers, and pushes
 * native events back to Flutter. A subclass names the channel. mFlutterView must be set before
 * initChannel, which creates the MethodChannel and makes this object its handler, and contex must
 * be set before any call arrives. In onMethodCall most cases start an activity or helper and fall
 * through to a shared success(null) reply. The send methods go through invokeFlutter, which relies
 * on initChannel having run.
 */
package io.flutter.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.valronex.activity.WebActivity;
import com.valronex.activity.contract.ContractSignActivity;
import com.valronex.activity.coupon.MyCouponActivity;
import com.valronex.activity.flutter.BaseFlutterActivity;
import com.valronex.activity.flutter.LiveListFlutterActivity;
import com.valronex.activity.hx.HxTalkingListActivity;
import com.valronex.activity.mycenter.MyAnswerActivity;
import com.valronex.activity.mycenter.MyExamActivity;
import com.valronex.activity.mycenter.MyMessageTypeActivity;
import com.valronex.activity.mycenter.SettingsActivity;
import com.valronex.activity.mycenter.StudyRecordActivity;
import com.valronex.activity.mysettings.MySettingsActivity;
import com.valronex.activity.note.NoteHomeActivity;
import com.valronex.activity.search.SearchCourseActivity;
import com.valronex.activity.webview.CourseDetailsActivity;
import com.valronex.activity.webview.InterviewDetailActivity;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.bean.interview.InterviewInfo;
import com.valronex.manager.PageBroadcaster;
import com.valronex.manager.startactivity_censorship.HxChatManager;
import com.valronex.manager.startactivity_censorship.LivePlayLauncher;
import com.valronex.manager.startactivity_censorship.StartBuyCourseManager;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;
import com.valronex.manager.startactivity_censorship.StartTryLearnManager;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ToastUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/**
 * Description: Flutter Channel 通信基类。register 之后在 FlutterView 上建立 MethodChannel，
 * 处理 Flutter 调用 Native 的方法，并向 Flutter 发送消息；尚未注册时发送的消息被丢弃。
 */
public abstract class BaseChannel implements MethodChannel.MethodCallHandler {
    /**
     * Context for starting activities and helpers; several cases cast it to Activity and need it
     * to be one.
     */
    Context contex;
    FlutterView mFlutterView;
    private MethodChannel mMethodChannel;

    abstract String getChannelName();

    /**
     * Reads mFlutterView; calling it again replaces the channel held here.
     */
    void initChannel() {
        mMethodChannel = new MethodChannel(mFlutterView, getChannelName());
        mMethodChannel.setMethodCallHandler(this);
    }

    private void invokeFlutter(String method, Object arguments) {
        if (mMethodChannel != null) {
            mMethodChannel.invokeMethod(method, arguments);
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Cases that break get the single success(null) at the end; the two query cases reply with
        // their own value and return so no second reply is sent, and unknown names get
        // notImplemented.
        switch (call.method) {
            case FlutterChannelConfig.channel_method_goto_zt_page:
                openWebPage(call.<String>argument(FlutterChannelConfig.channel_method_goto_zt_page_param_title),
                        call.<String>argument(FlutterChannelConfig.channel_method_goto_zt_page_param_url));
                break;
            case FlutterChannelConfig.method_is_downloading:
                // True when the download list is non-empty, that is, when any download is running.
                result.success(!DownloadDatabase.getDownloadingList().isEmpty());
                return;
            case FlutterChannelConfig.method_goto_sign_contract_page:
                // Here the whole arguments value, not a map entry, is the course id.
                contex.startActivity(new Intent(contex, ContractSignActivity.class)
                        .putExtra(ContractSignActivity.EXTRA_COURSE_ID, courseId(call.arguments))
                        .putExtra(ContractSignActivity.EXTRA_FROM_WHERE_PAGE, 2));
                break;
            case FlutterChannelConfig.channel_method_goto_course_details_page:
                contex.startActivity(new Intent(contex, CourseDetailsActivity.class)
                        .putExtra("key_course_id", courseId(call.argument(FlutterChannelConfig.channel_method_goto_course_details_page_param_key))));
                break;
            case FlutterChannelConfig.channel_method_goto_study_center_outline_page:
                PageBroadcaster.startCourseStudy(contex, courseId(call.argument(FlutterChannelConfig.channel_method_goto_study_center_outline_page_param_key)));
                break;
            case FlutterChannelConfig.channel_method_goto_instant_signin:
                new StartCourseStudyManager(contex).loadCourseAndStudy(courseId(call.argument(FlutterChannelConfig.channel_method_goto_instant_signin_param)));
                break;
            case FlutterChannelConfig.channel_method_goto_instant_purchase:
                new StartBuyCourseManager(contex).buyCourse(courseId(call.argument(FlutterChannelConfig.channel_method_goto_instant_purchase_param)));
                break;
            case FlutterChannelConfig.channel_method_change_tab_to_first_page:
                // These three cases differ only in the tab key sent.
                PageBroadcaster.sendTabChange(contex, "key_tab_first_page", true);
                break;
            case FlutterChannelConfig.channel_method_change_tab_to_study_page:
                PageBroadcaster.sendTabChange(contex, "key_tab_course_center", true);
                break;
            case FlutterChannelConfig.channel_method_change_tab_to_my_page:
                PageBroadcaster.sendTabChange(contex, "key_tab_mine", true);
                break;
            case FlutterChannelConfig.channel_method_free_try_learn:
                new StartTryLearnManager(contex).tryLearn(courseId(call.argument(FlutterChannelConfig.channel_method_free_try_learn_param_course_id)));
                break;
            case FlutterChannelConfig.method_goto_Coupon_page:
                contex.startActivity(new Intent(contex, MyCouponActivity.class));
                break;
            case FlutterChannelConfig.method_goto_contract_page:
                PageBroadcaster.openMyContract(contex);
                break;
            case FlutterChannelConfig.method_goto_order_page:
                PageBroadcaster.openMyOrder(contex);
                break;
            case FlutterChannelConfig.method_goto_invist_reward_page:
                // The page URL is the resolved url_inviteShare_h5 address followed directly by the
                // user's sign, with no separator added here.
                openWebPage("邀请有礼", XApplication.resolveUrl("url_inviteShare_h5") + UserManager.getSign(contex));
                break;
            case FlutterChannelConfig.channel_method_goto_live_play_page:
                // Needs contex to be an Activity; String.valueOf turns an Integer id 42 into "42"
                // and a missing one into "null".
                new LivePlayLauncher((Activity) contex).launchLiveById(String.valueOf(call.<Object>argument(FlutterChannelConfig.channel_method_goto_live_play_page_param)));
                break;
            case FlutterChannelConfig.channel_method_goto_download_course_page:
                contex.startActivity(new Intent(contex, com.valronex.activity.studycenter.DownloadCourseActivity.class));
                break;
            case FlutterChannelConfig.channel_method_goto_live_course_page:
                BaseFlutterActivity.start(contex, LiveListFlutterActivity.class);
                break;
            case FlutterChannelConfig.channel_method_course_details_goback:
                ((Activity) contex).finish();
                break;
            case FlutterChannelConfig.channel_method_print_log:
                // Flutter log lines are written at error level under the tag Flutter.
                LogUtil.logError("Flutter", call.<String>argument(FlutterChannelConfig.channel_method_print_log_param));
                break;
            case FlutterChannelConfig.channel_method_toast:
                ToastUtils.show(contex, call.<String>argument(FlutterChannelConfig.channel_method_toast_param_key));
                break;
            case FlutterChannelConfig.channel_method_goto_search_course_page:
                contex.startActivity(new Intent(contex, SearchCourseActivity.class));
                break;
            case FlutterChannelConfig.channel_method_goto_message_page:
                contex.startActivity(new Intent(contex, MyMessageTypeActivity.class));
                break;
            case FlutterChannelConfig.method_goto_setting_page:
                contex.startActivity(new Intent(contex, SettingsActivity.class));
                break;
            case FlutterChannelConfig.method_goto_userInfo_page:
                contex.startActivity(new Intent(contex, MySettingsActivity.class));
                break;
            case FlutterChannelConfig.method_goto_learnedRecord_page:
                contex.startActivity(new Intent(contex, StudyRecordActivity.class));
                break;
            case FlutterChannelConfig.method_goto_notes_page:
                contex.startActivity(new Intent(contex, NoteHomeActivity.class));
                break;
            case FlutterChannelConfig.method_goto_courseExam_page:
                contex.startActivity(new Intent(contex, MyExamActivity.class));
                break;
            case FlutterChannelConfig.method_goto_question_page:
                contex.startActivity(new Intent(contex, MyAnswerActivity.class));
                break;
            case FlutterChannelConfig.method_goto_feedback_page:
                // A failure while building the feedback URL is printed and swallowed, so Flutter
                // still gets success(null).
                try {
                    openWebPage("意见反馈", DeviceUtil.getFeedbackUrl(contex));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FlutterChannelConfig.channel_method_goto_interview_detail_page:
                // 参数为面试题信息（InterviewInfo 的字段）
                contex.startActivity(new Intent(contex, InterviewDetailActivity.class).putExtra(InterviewDetailActivity.EXTRA_KEY_INTERVIEW_INFO,
                        new Gson().fromJson(new Gson().toJson(call.arguments), InterviewInfo.class)));
                break;
            case FlutterChannelConfig.method_get_customer_service_unread_msg_count:
                // Replies with the current unread count and skips the shared reply below.
                result.success(HxChatManager.getTotalUnreadCount());
                return;
            case FlutterChannelConfig.method_goto_customer_service_unread_msg_list_page:
                // 参数为 会话id -> {courseId, courseName}
                contex.startActivity(new Intent(contex, HxTalkingListActivity.class).putExtra("courseNameMap", new Gson().toJson(call.arguments)));
                break;
            case FlutterChannelConfig.method_goto_customer_service_chat_msg_page:
                // The id passes through courseId and back to text, so 305.0 from Dart becomes
                // "305"; only a failed start shows its error as a toast.
                HxChatManager.create(contex, true).startChat(String.valueOf(courseId(call.arguments)), true, (success, error) -> {
                    if (!success) ToastUtils.show(contex, error);
                });
                break;
            default:
                result.notImplemented();
                return;
        }
        result.success(null);
    }

    private void openWebPage(String title, String url) {
        // Opens WebActivity with title and url extras; each web page case here goes through it.
        contex.startActivity(new Intent(contex, WebActivity.class).putExtra("title", title).putExtra("url", url));
    }

    /** A course id as Dart sends it: a number, or its text. */
    private static int courseId(Object value) {
        // Example: 12 or 12.9 as a number gives 12 because intValue truncates, and "305" gives
        // 305; text that is not an integer, or null (read as "null"), throws NumberFormatException
        // out of onMethodCall.
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value));
    }

    // 向Flutter 传递用户信息
    public void sendUserInfoToFlutter(Context context) {
        // Sends the user info's toString form as the argument.
        invokeFlutter(FlutterChannelConfig.channel_method_send_user_userinfo, UserManager.getUserInfo(context).toString());
    }

    // 刷新收藏列表
    public void sendRefreshFavoriteToFlutter() {
        invokeFlutter(FlutterChannelConfig.channel_method_refresh_favorite_list, null);
    }

    // 更新收藏列表（取消收藏的题目序号）
    public void sendUpdateFavoriteToFlutter(int sequence) {
        // Sends the sequence as a plain int argument.
        invokeFlutter(FlutterChannelConfig.channel_method_update_favorite_list, sequence);
    }

    // 刷新收藏个数
    public void sendUpdateFavoriteCount(boolean flag, int questionId) {
        // Map.of builds an unmodifiable two-key map; flag and questionId are boxed primitives, so
        // neither can be null.
        invokeFlutter(FlutterChannelConfig.method_update_favorite_count, java.util.Map.of("flag", flag, "questionId", questionId));
    }

    // 刷新首页答疑未读计数
    public void sendHxUnreadMsgCountToFlutter() {
        // Sends the same count that the unread-count query case returns.
        invokeFlutter(FlutterChannelConfig.channel_method_send_unread_msg_count, HxChatManager.getTotalUnreadCount());
    }

    // 跳转至 Flutter 的直播课程页
    public void jumpToLiveCourseRoutePage(String courseId) {
        // The course id goes as a string here, unlike the int ids read from incoming calls.
        invokeFlutter(FlutterChannelConfig.method_goto_flutter_live_page, courseId);
    }
}
