/*
 * Sets up the Flutter engine for the app's single activity. It wires two-way method channels
 * between Flutter and Android code, and adds a device-info plugin only after the user has agreed
 * to the notice.
 */
package com.valronex.bxg_flutter_app;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.bxg_flutter_app.plugin.AndroidDeviceInfoPlugin;
import com.valronex.bxg_flutter_app.plugin.FlutterCallNativePlugin;
import com.valronex.bxg_flutter_app.plugin.NativeCallFlutterPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

public class MainActivity extends FlutterActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);

        //注册flutter可以调用安卓层的插件
        boolean hasNoticeAgreement = SPUtils.getInstance().getBoolean("hasNoticeAgreement");
        FlutterCallNativePlugin.registerWith(flutterEngine,this);
        //注册安卓可以调用Flutter层
        NativeCallFlutterPlugin.registerWith(flutterEngine);

        // The device-info plugin is registered only when the stored agreement flag is true. Until
        // then this plugin is absent from the engine.
        if(hasNoticeAgreement){
            AndroidDeviceInfoPlugin.registerWith(flutterEngine,this);
        }


    }
}
