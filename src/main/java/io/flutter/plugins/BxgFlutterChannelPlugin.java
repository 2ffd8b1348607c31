/*
 * Lazily creates one shared channel plugin. register stores the given Context and FlutterView in
 * inherited fields before calling initChannel, so those fields are already set when channel setup
 * runs. getChannelName supplies the channel name from FlutterChannelConfig.
 */
package io.flutter.plugins;

import android.content.Context;

import io.flutter.view.FlutterView;

/**
 * Description: Flutter Channel 通信插件（单例），注册时保存 Context 与 FlutterView 并初始化通道
 */
public class BxgFlutterChannelPlugin extends BaseChannel {
    private static BxgFlutterChannelPlugin mBxgFlutterChannelPlugin;


    private BxgFlutterChannelPlugin(){};

    public static BxgFlutterChannelPlugin getInstance(){
        if (mBxgFlutterChannelPlugin == null){
            mBxgFlutterChannelPlugin = new BxgFlutterChannelPlugin();
        }
        return mBxgFlutterChannelPlugin;
    }

    @Override
    String getChannelName() {
        return FlutterChannelConfig.channel_name_one;
    }

    public void register(Context context, FlutterView flutterView){
        contex = context;
        mFlutterView = flutterView;
        // Any exception from initChannel is printed and swallowed, so register returns normally
        // even when the channel was not set up.
        try {
            initChannel();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
