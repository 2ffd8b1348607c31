package com.valronex.bxg_flutter_app;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.TextureView;

import com.blankj.utilcode.util.SPUtils;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.valronex.ServerTest;
import com.valronex.bxg_flutter_app.plugin.FlutterCallNativePlugin;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import localserver.LocalServer;
import localserver.Store;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Flutter host as Dart drives it: MainActivity with its plugins, a signed-in user, calls delivered on the channel. */
public final class FlutterSession {
    private static final java.util.List<ActivityController<?>> OPENED = new java.util.ArrayList<>();
    public final MainActivity host;
    public final DartExecutor dart;

    private FlutterSession() {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        dart = host.getFlutterEngine().getDartExecutor();
        dart.deliverFromDart("channel/nativeToFlutter", "listen", null);
    }

    /** The host on mobile data, with nobody signed in (Dart logs the last user out). */
    public static FlutterSession start() {
        FlutterSession session = new FlutterSession();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        session.call(FlutterCallNativePlugin.method_logout, null);
        return session;
    }

    /** Dart saves the user it signed in (a sign the server issued) and asks for the video sid. */
    public static FlutterSession signedIn(LocalServer server, String uid) {
        FlutterSession session = start();
        Store.User user = server.store().userById(uid);
        String json = "{\"userSignAndInfoMap\":{\"uid\":\"" + uid + "\",\"itCastUuid\":" + uid.hashCode() % 100000
                + ",\"sign\":\"" + server.store().issueSign(user) + "\"}}";
        session.call(FlutterCallNativePlugin.method_save_user_info, Collections.singletonMap(FlutterCallNativePlugin.method_save_user_info_param, json));
        SPUtils.getInstance().remove("sidData" + uid);
        session.call(FlutterCallNativePlugin.method_request_video_sid, null);
        ServerTest.waitFor(() -> !SPUtils.getInstance().getString("sidData" + uid).isEmpty());
        return session;
    }

    public Object call(String method, Map<String, ?> args) {
        Object[] answer = new Object[1];
        assertTrue(dart.deliverFromDart(FlutterCallNativePlugin.CHANNEL, new MethodCall(method, args), reply -> answer[0] = reply));
        return answer[0];
    }

    /** The screen the last call opened, created as the system would (a video view gets its surface). */
    public <T extends Activity> T opened(Class<T> type) {
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertNotNull("nothing was opened", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get() instanceof TextureView.SurfaceTextureListener) {
            ((TextureView.SurfaceTextureListener) controller.get()).onSurfaceTextureAvailable(new SurfaceTexture(0), 1280, 720);
        }
        OPENED.add(controller);
        return controller.start().postCreate(null).resume().visible().get();
    }

    /** A screen that another screen started, created as the system would. */
    public static <T extends Activity> T openedBy(Activity from, Class<T> type) {
        ServerTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** The video the players were last asked to stream, as "videoId|userId|sid" ("" before any). */
    public static String lastPlayed() {
        List<String> played = DWMediaPlayer.played();
        return played.isEmpty() ? "" : played.get(played.size() - 1);
    }

    /** Closes the screens opened so far (their players stop), as leaving them would. */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        OPENED.clear();
    }
}
