/*
 * Checks the app's start-up on the Flutter host without the local-server base class: the
 * application class, URL resolution, plugin registration on the engine, and the effects of the
 * notice agreement and a saved user. Each test builds MainActivity through start() and delivers
 * method calls as Dart would.
 */
package com.valronex.bxg_flutter_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.valronex.bxg_flutter_app.plugin.AndroidDeviceInfoPlugin;
import com.valronex.bxg_flutter_app.plugin.FlutterCallNativePlugin;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.common.XApplication;

import java.util.Collections;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Sets up a new MainActivity and returns its engine's Dart executor; each call gives a fresh
     * host with handlers registered for the current agreement flag.
     */
    private static DartExecutor start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getFlutterEngine().getDartExecutor();
    }

    /** Delivers a call as Dart would and returns the answer. */
    private static Object call(DartExecutor dart, String channel, String method, Object args) {
        // The reply is stored in a one-cell array and read right after delivery, so only an answer
        // given during the call is returned; false from deliverFromDart means no handler took the
        // call.
        Object[] answer = new Object[1];
        assertTrue("no handler on " + channel, dart.deliverFromDart(channel, new MethodCall(method, args), reply -> answer[0] = reply));
        return answer[0];
    }

    @Test
    public void appStartsWithPluginsOnTheEngine() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof XApplication);
        // Relative keys resolve against the loopback server on any port, while full URLs pass
        // through unchanged.
        assertTrue(XApplication.resolveUrl("uri_login").matches("http://127\\.0\\.0\\.1:\\d+/uri_login"));
        assertEquals("https://h5.example/page", XApplication.resolveUrl("https://h5.example/page"));
        // With the agreement flag false, the nativeToFlutter channel still answers, but the
        // device-info channel has no handler.
        SPUtils.getInstance().put("hasNoticeAgreement", false);
        DartExecutor dart = start();
        assertTrue(dart.deliverFromDart("channel/nativeToFlutter", "listen", null));
        assertFalse("device info needs the notice agreement",
                dart.deliverFromDart(AndroidDeviceInfoPlugin.CHANNEL, new MethodCall(AndroidDeviceInfoPlugin.method_get_device_info, null), null));
    }

    @Test
    public void agreementStoresTheFlagAndStartsTheSdks() {
        DartExecutor dart = start();
        // Agreeing stores the flag and starts the SDKs, so the DRM port, the live engine and the
        // api are set afterwards.
        call(dart, FlutterCallNativePlugin.CHANNEL, FlutterCallNativePlugin.method_notice_agreement,
                Collections.singletonMap(FlutterCallNativePlugin.method_notice_agreement_param, true));
        assertTrue(SPUtils.getInstance().getBoolean("hasNoticeAgreement"));
        assertNotEquals(0, MyApplication.getDrmServerPort());
        assertNotNull(DWLiveEngine.getInstance());
        assertNotNull(MyApplication.api);

        // A host built after agreeing does answer device info, including the build's version name.
        Map<?, ?> info = (Map<?, ?>) call(start(), AndroidDeviceInfoPlugin.CHANNEL, AndroidDeviceInfoPlugin.method_get_device_info, null);
        assertEquals(BuildConfig.VERSION_NAME, info.get("versionName"));
    }

    @Test
    public void savedUserInfoReadsBack() {
        // The JSON wraps uid and sign in userSignAndInfoMap, and UserManager must read both back.
        call(start(), FlutterCallNativePlugin.CHANNEL, FlutterCallNativePlugin.method_save_user_info,
                Collections.singletonMap(FlutterCallNativePlugin.method_save_user_info_param,
                        "{\"userSignAndInfoMap\":{\"uid\":\"42\",\"sign\":\"s-42\"}}"));
        assertEquals("42", UserManager.getInstance().getUid());
        assertEquals("s-42", UserManager.getInstance().getSign());
    }
}
