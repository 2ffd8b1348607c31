/*
 * Answers Dart's questions about the device on "channel/androidDeviceInfo", from what DeviceUtil
 * reads. MainActivity registers it only once the user has agreed to the notice.
 */
package com.valronex.bxg_flutter_app.plugin;

import android.app.Activity;

import com.valronex.utils.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Answers one method with a map of device facts and replies notImplemented to any other name, so
 * Dart can tell an unknown call from a failure.
 */
public class AndroidDeviceInfoPlugin implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "channel/androidDeviceInfo";

    // 获取设备信息
    public static final String method_get_device_info = "method_get_device_info_to_native";

    private final Activity activity;

    /**
     * Private, so instances come only from registerWith, which binds each one to the activity it
     * reads through.
     */
    private AndroidDeviceInfoPlugin(Activity activity) {
        this.activity = activity;
    }

    public static void registerWith(FlutterEngine flutterEngine, Activity activity) {
        // Registers on the engine's Dart executor under CHANNEL; Dart must use the same channel
        // name to reach it.
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler(new AndroidDeviceInfoPlugin(activity));
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (!method_get_device_info.equals(call.method)) {
            result.notImplemented();
            return;
        }
        Map<String, Object> info = new HashMap<>();
        // The map goes back under five fixed keys: androidId, brand, model, osVersion and
        // versionName. The activity is passed to the two reads that take it.
        info.put("androidId", DeviceUtil.getAndroidId(activity));
        info.put("brand", DeviceUtil.getBrand());
        info.put("model", DeviceUtil.getModel());
        info.put("osVersion", DeviceUtil.getOsVersion());
        info.put("versionName", DeviceUtil.getVersionName(activity));
        result.success(info);
    }
}
