/*
 * Takes Dart's calls to native code on "channel/flutterToNative", the partner of
 * NativeCallFlutterPlugin's "channel/nativeToFlutter": the notice agreement that starts the SDKs,
 * the user session and its goods list, the video sid, WeChat sign-in and the upload of offline
 * study records; it opens my downloads and answers whether videos are still downloading.
 */
package com.valronex.bxg_flutter_app.plugin;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.bokecc.common.utils.SharedPreferencesUtils;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.activity.download.MyDownloadActivity;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.OffLineStudyRecodManager;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.wxapi.GetWeChatInfoListener;
import com.google.gson.Gson;
import com.valronex.bxg_flutter_app.activity.live.FullScreenPlayBackActivity;
import com.valronex.bxg_flutter_app.activity.live.LiveCourseDetailActivity;
import com.valronex.bxg_flutter_app.activity.play.VideoPlayActivity;
import com.valronex.bxg_flutter_app.bean.LivePlayBackInfoBean;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Dispatches each call by method name. The open methods start a native screen with arguments
 * copied from the call. The state methods hand their argument to UserManager, MyApplication,
 * shared preferences or OffLineStudyRecodManager. Every branch except method_is_downloading
 * replies success with null straight after its work is started, so Dart learns nothing of the
 * outcome.
 */
public class FlutterCallNativePlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "channel/flutterToNative";

    // 打开录播课播放页（VideoPlayActivity），参数 courseId、goodId、stuGoodsId
    public static final String method_open_video_play = "method_open_video_play_to_native";
    // 打开直播课详情页（LiveCourseDetailActivity），参数 liveId、goodId、courseId
    public static final String method_open_live_course = "method_open_live_course_to_native";
    // 打开直播回放全屏播放页（FullScreenPlayBackActivity），参数 bean（回放列表 JSON）、liveId、liveName
    public static final String method_open_live_play_back = "method_open_live_play_back_to_native";

    // 用户同意隐私协议，初始化各SDK
    public static final String method_notice_agreement = "method_notice_agreement_to_native";
    /**
     * Also the preference key under which the agreement answer is stored.
     */
    public static final String method_notice_agreement_param = "hasNoticeAgreement"; // 参数key
    // 保存用户信息
    public static final String method_save_user_info = "method_save_user_info_to_native";
    /**
     * The user info arrives as a String and goes to UserManager unchanged.
     */
    public static final String method_save_user_info_param = "param_user_info"; // 参数key
    // 保存用户的课程（商品）列表，下载时据此记下课程 id、名称与封面
    public static final String method_save_goods_list = "method_save_goods_list_to_native";
    /**
     * Stored as given under goodsList plus the user's id.
     */
    public static final String method_save_goods_list_param = "param_goods_list"; // 参数key：商品列表 JSON
    // 请求云视频授权
    public static final String method_request_video_sid = "method_request_video_sid_to_native";
    // 退出登录
    public static final String method_logout = "method_logout_to_native";
    // 微信登录
    public static final String method_login_wx = "method_login_wx_to_native";
    // 上传离线学习记录
    public static final String method_sync_offline_study_records = "method_sync_offline_study_records_to_native";
    // 打开我的下载
    public static final String method_open_my_download = "method_open_my_download_to_native";
    // 是否有正在下载的视频
    public static final String method_is_downloading = "methodIsDownloading";

    private final Activity activity;

    /**
     * Private, so instances come only from registerWith: one per activity, which starts the
     * screens and serves as context.
     */
    private FlutterCallNativePlugin(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(FlutterEngine flutterEngine, Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler(new FlutterCallNativePlugin(activity));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Every name listed below ends with a reply, so no Dart call is left waiting; a name not
        // listed gets notImplemented.
        switch (call.method) {
            case method_open_video_play:
                // A missing or non-numeric id is put as 0 by intArg, and all three extras are
                // ints.
                activity.startActivity(new Intent(activity, VideoPlayActivity.class)
                        .putExtra("courseId", intArg(call, "courseId"))
                        .putExtra("goodId", intArg(call, "goodId"))
                        .putExtra("stuGoodsId", intArg(call, "stuGoodsId")));
                // Replies right after startActivity returns, before the new screen is shown.
                result.success(null);
                break;
            case method_open_live_course:
                activity.startActivity(new Intent(activity, LiveCourseDetailActivity.class)
                        .putExtra("liveId", intArg(call, "liveId"))
                        .putExtra("goodId", intArg(call, "goodId"))
                        .putExtra("courseId", intArg(call, "courseId")));
                result.success(null);
                break;
            case method_open_live_play_back:
                // Dart sends the replay list as its JSON text (or as the decoded map).
                Object bean = call.argument("bean");
                // A String is parsed as it is. Any other value, such as a map, is first written
                // back to JSON with Gson and then read into LivePlayBackInfoBean: a map holding
                // liveId 7 becomes {"liveId":7}. An absent bean becomes the JSON null and so a
                // null extra.
                String beanJson = bean instanceof String ? (String) bean : new Gson().toJson(bean);
                activity.startActivity(new Intent(activity, FullScreenPlayBackActivity.class)
                        .putExtra("bean", new Gson().fromJson(beanJson, LivePlayBackInfoBean.class))
                        .putExtra("liveId", intArg(call, "liveId"))
                        .putExtra("liveName", call.<String>argument("liveName")));
                result.success(null);
                break;
            case method_notice_agreement:
                // Only a Boolean true counts as agreement; an absent or non-Boolean value is
                // false.
                boolean agreed = Boolean.TRUE.equals(call.argument(method_notice_agreement_param));
                // The answer is stored whether true or false, so a refusal replaces an earlier
                // agreement.
                SPUtils.getInstance().put(method_notice_agreement_param, agreed);
                if (agreed) {
                    // The three SDKs start only on agreement, in this order; a refusal starts
                    // none.
                    MyApplication.initCCVideo();
                    MyApplication.initEaseIm();
                    MyApplication.initWeChat();
                }
                result.success(null);
                break;
            case method_save_user_info:
                UserManager.getInstance().saveUserInfo(call.<String>argument(method_save_user_info_param));
                result.success(null);
                break;
            case method_save_goods_list:
                // Keyed per user, so one user's list does not replace another's: uid 42 gives
                // goodsList42. The uid is read at the time of this call.
                SharedPreferencesUtils.saveString(activity, "goodsList" + UserManager.getInstance().getUid(), call.<String>argument(method_save_goods_list_param));
                result.success(null);
                break;
            case method_request_video_sid:
                // Replies after requestVideoSid returns, and Dart receives null whatever the
                // request yields.
                UserManager.getInstance().requestVideoSid();
                result.success(null);
                break;
            case method_logout:
                UserManager.getInstance().logout();
                result.success(null);
                break;
            case method_login_wx:
                MyApplication.loginWx(new GetWeChatInfoListener() {
                });
                result.success(null);
                break;
            case method_sync_offline_study_records:
                OffLineStudyRecodManager.syncOfflineInfos();
                result.success(null);
                break;
            case method_open_my_download:
                activity.startActivity(new Intent(activity, MyDownloadActivity.class));
                result.success(null);
                break;
            case method_is_downloading:
                // The one branch that answers with data: true when DataSet's list for the current
                // user is not empty.
                result.success(!DataSet.getAllCurrentUserDownloading().isEmpty());
                break;
            default:
                result.notImplemented();
        }
    }

    /** An int argument; Dart ints arrive as Integer or Long, an absent one is 0. */
    private static int intArg(MethodCall call, String key) {
        // Dart ints arrive as Integer or Long, both of them Numbers, so 12 of either type gives
        // 12; a String such as "12", or no value at all, gives 0.
        Object value = call.argument(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
