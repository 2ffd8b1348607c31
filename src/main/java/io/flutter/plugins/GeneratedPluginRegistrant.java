/*
 * Attaches the Zhugeio analytics plugin to a PluginRegistry by wrapping the registrar's context,
 * messenger and activity in the plugin's bindings, first to the engine, then to the activity.
 */
package io.flutter.plugins;

import android.app.Activity;

import com.zallemex.itcast_flutter_plugin_zhugeio.ZhugeioPlugin;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.PluginRegistry;

/**
 * Description: 注册本应用的 Flutter 插件（诸葛统计 ZhugeioPlugin）到 registry 的页面上。
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(PluginRegistry registry) {
        final PluginRegistry.Registrar registrar = registry.registrarFor(ZhugeioPlugin.class.getName());
        ZhugeioPlugin zhugeioPlugin = new ZhugeioPlugin();
        zhugeioPlugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(registrar.context(), registrar.messenger()));
        // getActivity asks the registrar on each call instead of keeping the activity from
        // registration time.
        zhugeioPlugin.onAttachedToActivity(new ActivityPluginBinding() {
            @Override
            public Activity getActivity() {
                return registrar.activity();
            }
        });
    }
}
