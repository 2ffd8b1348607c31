/*
 * Bridges a Flutter method channel to the ZhugeSDK analytics singleton on Android. Dart sends a
 * method name with a positional argument list, and onMethodCall routes it by name to helpers that
 * cast list entries to strings or maps and forward them to ZhugeSDK. The Context in mActivity, set
 * by registerWith or onAttachedToActivity, is shared by init and flush, so it must be set before
 * those calls arrive. Every branch answers the Result; unknown names answer notImplemented.
 */
package com.zallemex.itcast_flutter_plugin_zhugeio;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zhuge.analysis.stat.ZhugeParam;
import com.zhuge.analysis.stat.ZhugeSDK;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ZhugeioPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {


  private static final String TAG = "ZhugeioPlugin == ";
  /**
   * Null until registerWith(engine, activity) or onAttachedToActivity sets it;
   * registerWith(engine) alone leaves it null.
   */
  private Context mActivity;

  /**
   * These strings are the switch labels in onMethodCall, so each must equal the method name the
   * Dart side sends or the call falls to notImplemented.
   */
  static final String ZhugeioAnalyticMethodGetPlatformVersion =
      "getPlatformVersion";

  static final String ZhugeioAnalyticMethodInit =
      "initSetUp";

  static final String ZhugeioAnalyticMethodIdentify =
      "identify";

  static final String ZhugeioAnalyticMethodTrack =
      "track";

  static final String ZhugeioAnalyticMethodTrackRevenue =
      "trackRevenue";

  static final String ZhugeioAnalyticMethodFlush =
      "flush";

  static final String ZhugeioAnalyticMethodTrackStart =
      "trackStart";

  static final String ZhugeioAnalyticMethodTrackEnd =
      "trackEnd";

  /// Register this dart plugin with the given context.
  public static void registerWith(FlutterEngine flutterEngine, Context activity) {
    // The channel name must match the Dart side's channel exactly, since the handler is found by
    // that name.
    MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), "itcast_flutter_plugin_zhugeio");
    ZhugeioPlugin instance = new ZhugeioPlugin();
    instance.mActivity = activity;
    channel.setMethodCallHandler(instance);
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    MethodChannel channel = new MethodChannel(
        binding.getBinaryMessenger(), "itcast_flutter_plugin_zhugeio");
    channel.setMethodCallHandler(this);
  }

  /// Register this dart plugin.
  public static void registerWith(FlutterEngine flutterEngine) {
    MethodChannel channel = new MethodChannel(flutterEngine.getDartExecutor(), "itcast_flutter_plugin_zhugeio");
    channel.setMethodCallHandler(new ZhugeioPlugin());
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    new MethodChannel(binding.getBinaryMessenger(), "itcast_flutter_plugin_zhugeio").setMethodCallHandler(null);
  }

  /// Handle method call from Dart.
  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
    // Every call, getPlatformVersion included, must send a List, because args.toString() on the
    // next line runs before the switch and a missing argument would throw there.
    final List<?> args = (List<?>) call.arguments;
    Log.i(TAG, args.toString());
    switch (call.method) {
      case ZhugeioAnalyticMethodGetPlatformVersion:
        // Yields a string such as "Android 13" built from the device's release name.
        result.success("Android " + android.os.Build.VERSION.RELEASE);
        break;
      case ZhugeioAnalyticMethodInit:
        init(args);
        result.success(null);
        break;
      case ZhugeioAnalyticMethodIdentify:
        trackIdentify(args);
        result.success(null);
        break;
      case ZhugeioAnalyticMethodTrack:
        track(args);
        result.success(null);
        break;
      case ZhugeioAnalyticMethodTrackRevenue:
        trackRevenue(args);
        result.success(null);
        break;
      case ZhugeioAnalyticMethodFlush:
        ZhugeSDK.getInstance().flush(mActivity);
        result.success(null);
        break;
      case ZhugeioAnalyticMethodTrackStart:
        startTrack(args);
        result.success(null);
        break;
      case ZhugeioAnalyticMethodTrackEnd:
        endTrack(args);
        result.success(null);
        break;

      default:
        result.notImplemented();
        break;
    }
  }

  private void init(List args){
    // The first list entry is a config map; each setting is applied only when its key is present.
    HashMap<String,Object> configInfo = (HashMap<String, Object>) args.get(0);

    // 是否调试模式
    if (configInfo.containsKey("setDebug")){
      // The cast unboxes the value, so Dart must send a real bool for this key.
      boolean isDebug = (boolean) configInfo.get("setDebug");
      if(isDebug){
        // 打开 debug 模式
        ZhugeSDK.getInstance().openDebug();

      }
    }

    // 是否开启日志
    if(configInfo.containsKey("enableLoger")){
      boolean isOpen = (boolean) configInfo.get("enableLoger");
      if(isOpen){
         // 打开日志显示
        ZhugeSDK.getInstance().openLog();
      }
    }

    //  设置服务器地址
    //接口发送数据地址替换
    if  (configInfo.containsKey("setUploadURL")) {
      String uploadUrl = (String) configInfo.get("setUploadURL");
      // The backup URL is read without a key check, so null is passed when only setUploadURL is
      // given.
      String backup = (String) configInfo.get("andBackupUrl");
      ZhugeSDK.getInstance().setUploadURL ( uploadUrl , backup) ;
    }

    //  初始化
    String channel = "itcast";
    // Without a channel key the default "itcast" is used.
    if (configInfo.containsKey("channel")){
      channel = (String) configInfo.get("channel");
    }
    // If startWithAppKey is absent, the builder receives a null app key.
    ZhugeParam param = new ZhugeParam.Builder()
        .appKey((String) configInfo.get("startWithAppKey"))
        .appChannel(channel).build() ;
    ZhugeSDK.getInstance().initWithParam(mActivity, param);
  }

  private void trackIdentify(List args) {
    // Expects [uid, attributeMap]; the uid only passes through assertEventName, which logs but
    // never rejects.
    String uid = (String) args.get(0);
    HashMap<String, Object> attr = (HashMap<String, Object>) args.get(1);
    //  注册用户接口
    ZhugeSDK.getInstance().identify ( null , assertEventName(uid) , attr ) ;
  }

  private void track(List args) {
    String eventName = (String) args.get(0);
    // Expects [eventName, paramMap], with the map forwarded unconverted.
    HashMap<String, Object> eventParams = (HashMap<String, Object>) args.get(1);
    // 跟踪事件名称
    ZhugeSDK.getInstance().track(null, assertEventName(eventName), eventParams);
  }

  private void trackRevenue(List args){
    // Expects a single map at index 0.
    HashMap<String, Object> revenueParams = (HashMap<String, Object>) args.get(0);
    // 跟踪收入情况接口
    ZhugeSDK.getInstance().trackRevenue( null,revenueParams) ;
  }

  private void startTrack(List args){
    String eventName = (String) args.get(0);
    ZhugeSDK.getInstance().startTrack( assertEventName(eventName));
  }

  private void endTrack(List args){
    String eventName = (String) args.get(0);
    HashMap<String, Object> eventParams = (HashMap<String, Object>) args.get(1);

    // Unlike track, endTrack hands the SDK a JSONObject built from the Dart map.
    JSONObject json = new JSONObject(eventParams);

    ZhugeSDK.getInstance().endTrack( assertEventName(eventName),json);
  }

  // 判断事件名称是否合规
  private String assertEventName(String eventName){

    // Null or empty names are only logged at debug level and still returned, so they reach the SDK
    // unchanged.
    if (TextUtils.isEmpty(eventName)) {
      Log.d(TAG, "事件名为空，请检查代码");
    }
    return eventName;
  }
  //判断传入的属性是否合规
  private JSONObject assertProperties(Map<String, Object> properties) {
    // Converts a non-null map to a JSONObject; a null map is logged and yields null.
    if (properties != null) {
      return new JSONObject(properties);
    }else {
      Log.d(TAG, "传入的属性为空");
    }
    return null;
  }

  @Override
  public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
    // The Activity replaces any Context set earlier and becomes the one init and flush pass to the
    // SDK.
    mActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {

  }

  @Override
  public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
    mActivity = binding.getActivity();
  }

  @Override
  public void onDetachedFromActivity() {

  }
}
