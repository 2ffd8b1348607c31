/*
 * Base for screens that each show one Flutter page. Each subclass supplies a route name, and
 * onCreate turns it, plus any JSON passed by startWithParams under "route_params", into the
 * intent's "route" extra before the Flutter view is built. After the superclass sets up the view,
 * it makes the background transparent and registers the generated plugins. It then registers
 * BxgFlutterChannelPlugin and sends it the user info, in that order.
 */
package com.valronex.activity.flutter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.app.FlutterFragmentActivity;
import io.flutter.plugins.BxgFlutterChannelPlugin;
import io.flutter.plugins.GeneratedPluginRegistrant;

import org.json.JSONObject;

public abstract class BaseFlutterActivity extends FlutterFragmentActivity implements LifecycleOwner {

    /**
     * LifecycleRegistry returned by getLifecycle; it is created in onCreate before super.onCreate,
     * so it is not null once the superclass runs.
     */
    protected Lifecycle lifecycle;

    protected abstract String getRouteName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //添加路由
        String routeName = null;
        String routeParams = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            routeParams = bundle.getString("route_params");
        }
        if (routeParams != null) {
            // Appends the raw JSON after "?", e.g. "live_list_page" with {"a":1} becomes
            // "live_list_page?{"a":1}".
            routeName = getRouteName() + "?" + routeParams;
        } else {
            routeName = getRouteName();
        }
        getIntent().putExtra("route", routeName);
        lifecycle = new LifecycleRegistry(this);
        super.onCreate(savedInstanceState);
        getFlutterView().enableTransparentBackground();
        //注册插件
        GeneratedPluginRegistrant.registerWith(this);
        // Any exception from the channel plugin calls is caught and logged, so the screen still
        // shows.
        try {
            //初始化BxgFlutterChannelPlugin
            BxgFlutterChannelPlugin.getInstance().register(this, getFlutterView());
            //向Flutter发送用户数据
            BxgFlutterChannelPlugin.getInstance().sendUserInfoToFlutter(this);
        } catch (Exception e) {
            Log.e("BaseFlutterActivity", "BxgFlutterChannelPlugin setup failed", e);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public static <P extends BaseFlutterActivity> void start(Context  context ,Class<P> clazz) {
        startWithParams(context, clazz, null);
    }
    public static <P extends BaseFlutterActivity> void startWithParams(Context context,Class<P> clazz, JSONObject params) {
        Intent intent = new Intent(context, clazz);
        // CLEAR_TOP closes the activities above an existing instance of the same screen in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setAction(Intent.ACTION_RUN);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (params != null) {
            intent.putExtra("route_params", params.toString());
        }
        context.startActivity(intent);
    }

}
