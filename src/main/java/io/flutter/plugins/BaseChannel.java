package io.flutter.plugins;

import android.content.Context;

import com.valronex.common.UserManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.FlutterView;

/**
 * Description: Flutter Channel 通信基类。register 之后在 FlutterView 上建立 MethodChannel，
 * 处理 Flutter 调用 Native 的方法，并向 Flutter 发送消息；尚未注册时发送的消息被丢弃。
 */
public abstract class BaseChannel implements MethodChannel.MethodCallHandler {
    Context contex;
    FlutterView mFlutterView;
    private MethodChannel mMethodChannel;

    abstract String getChannelName();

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
        result.notImplemented();
    }

    // 向Flutter 传递用户信息
    public void sendUserInfoToFlutter(Context context) {
        invokeFlutter(FlutterChannelConfig.channel_method_send_user_userinfo, UserManager.getUserInfo(context).toString());
    }

    // 跳转至 Flutter 的直播课程页
    public void jumpToLiveCourseRoutePage(String courseId) {
        invokeFlutter(FlutterChannelConfig.method_goto_flutter_live_page, courseId);
    }
}
