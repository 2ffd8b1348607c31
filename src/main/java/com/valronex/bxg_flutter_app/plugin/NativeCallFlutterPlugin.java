/*
 * Pushes traffic-permission flags from native Android code to Dart over an event channel.
 * registerWith creates the one shared instance and installs it as the channel's stream handler.
 * The sink only arrives when Dart starts listening, so both send methods must be called after
 * onListen has run. Each send emits a one-entry map whose value is true.
 */
package com.valronex.bxg_flutter_app.plugin;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;
import java.util.Map;

public class NativeCallFlutterPlugin implements EventChannel.StreamHandler {
    private static final String CHANNEL = "channel/nativeToFlutter";
    private EventChannel.EventSink eventSink;
    /**
     * Static so other native code can reach the handler that registerWith bound to the channel.
     */
    public static NativeCallFlutterPlugin myFlutterEventPlugin;
    public static void registerWith(FlutterEngine flutterEngine) {
        myFlutterEventPlugin = new NativeCallFlutterPlugin();
        new EventChannel(flutterEngine.getDartExecutor(), CHANNEL).setStreamHandler(myFlutterEventPlugin);
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink eventSink) {
        // Kept for the send methods; onCancel leaves it in place.
        this.eventSink = eventSink;
    }

    @Override
    public void onCancel(Object arguments) {

    }

    /**
     * 调用flutter通知开打视频
     */
    public void setTrafficInfoVideoToFlutter(){
        Map<String,Boolean> sMap = new HashMap<>();
        sMap.put("isOpenViewVideoByTraffic",true);
        eventSink.success(sMap);
    }

    /**
     * 调用flutter通知开打缓存
     */
    public void setTrafficInfoDownloadToFlutter(){
        Map<String,Boolean> sMap = new HashMap<>();
        sMap.put("isOpenDownLoadVideoByTraffic",true);
        eventSink.success(sMap);
    }
}
