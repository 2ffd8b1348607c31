/*
 * Takes Dart's calls to native code on "channel/flutterToNative", the partner of
 * NativeCallFlutterPlugin's "channel/nativeToFlutter": the notice agreement that starts the SDKs,
 * the user session, the video sid, WeChat sign-in and the upload of offline study records; it opens
 * my downloads and answers whether videos are still downloading.
 */
package com.valronex.bxg_flutter_app.plugin;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.activity.download.MyDownloadActivity;
import com.valronex.bxg_flutter_app.utils.DataSet;
import com.valronex.bxg_flutter_app.utils.OffLineStudyRecodManager;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.wxapi.GetWeChatInfoListener;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FlutterCallNativePlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "channel/flutterToNative";

    // 用户同意隐私协议，初始化各SDK
    public static final String method_notice_agreement = "method_notice_agreement_to_native";
    public static final String method_notice_agreement_param = "hasNoticeAgreement"; // 参数key
    // 保存用户信息
    public static final String method_save_user_info = "method_save_user_info_to_native";
    public static final String method_save_user_info_param = "param_user_info"; // 参数key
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

    private FlutterCallNativePlugin(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(FlutterEngine flutterEngine, Activity activity) {
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler(new FlutterCallNativePlugin(activity));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case method_notice_agreement:
                boolean agreed = Boolean.TRUE.equals(call.argument(method_notice_agreement_param));
                SPUtils.getInstance().put(method_notice_agreement_param, agreed);
                if (agreed) {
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
            case method_request_video_sid:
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
                result.success(!DataSet.getAllCurrentUserDownloading().isEmpty());
                break;
            default:
                result.notImplemented();
        }
    }
}
