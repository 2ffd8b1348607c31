/* Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project: no third-party app is reached. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Third-party sign-in. doOauthVerify calls onStart at once and then, on the main looper, answers
 * with the account set for the platform: by default a fixed fake account per platform
 * (WeChat openid "wx-openid-zhangwei", QQ and Weibo likewise), as if the user had agreed in the
 * platform's app. Code (a test) can choose another account, an error or a cancel with
 * setAuthResult / setAuthError / setAuthCancel, and which apps count as installed with setInstalled
 * (none by default).
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    private static final EnumMap<SHARE_MEDIA, Map<String, String>> AUTH_RESULTS = new EnumMap<>(SHARE_MEDIA.class);
    private static final EnumMap<SHARE_MEDIA, Throwable> AUTH_ERRORS = new EnumMap<>(SHARE_MEDIA.class);
    private static final EnumSet<SHARE_MEDIA> AUTH_CANCELS = EnumSet.noneOf(SHARE_MEDIA.class);
    private static final EnumSet<SHARE_MEDIA> INSTALLED = EnumSet.noneOf(SHARE_MEDIA.class);

    static {
        resetDefaults();
    }

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /** Puts back the fixed fake accounts, with no errors, no cancels and no app installed. */
    public static synchronized void resetDefaults() {
        AUTH_RESULTS.clear();
        AUTH_ERRORS.clear();
        AUTH_CANCELS.clear();
        INSTALLED.clear();
        AUTH_RESULTS.put(SHARE_MEDIA.WEIXIN, account("openid", "wx-openid-zhangwei", "wx-token-zhangwei"));
        AUTH_RESULTS.put(SHARE_MEDIA.QQ, account("openid", "qq-openid-zhangwei", "qq-token-zhangwei"));
        AUTH_RESULTS.put(SHARE_MEDIA.SINA, account("uid", "sina-uid-zhangwei", "sina-token-zhangwei"));
    }

    private static Map<String, String> account(String idKey, String id, String token) {
        Map<String, String> data = new HashMap<>();
        data.put(idKey, id);
        data.put("uid", id);
        data.put("access_token", token);
        data.put("accessToken", token);
        return data;
    }

    /** The platform answers sign-in with these values (keys such as openid, uid, access_token). */
    public static synchronized void setAuthResult(SHARE_MEDIA platform, Map<String, String> data) {
        AUTH_RESULTS.put(platform, new HashMap<>(data));
        AUTH_ERRORS.remove(platform);
        AUTH_CANCELS.remove(platform);
    }

    /** The platform answers sign-in with this error (e.g. a message holding "2008": app not installed). */
    public static synchronized void setAuthError(SHARE_MEDIA platform, Throwable error) {
        AUTH_ERRORS.put(platform, error);
        AUTH_CANCELS.remove(platform);
    }

    /** The user cancels sign-in on this platform. */
    public static synchronized void setAuthCancel(SHARE_MEDIA platform) {
        AUTH_CANCELS.add(platform);
        AUTH_ERRORS.remove(platform);
    }

    public static synchronized void setInstalled(SHARE_MEDIA platform, boolean installed) {
        if (installed) {
            INSTALLED.add(platform);
        } else {
            INSTALLED.remove(platform);
        }
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        synchronized (UMShareAPI.class) {
            return INSTALLED.contains(platform);
        }
    }

    /** Forgets an earlier sign-in; the listener, if any, hears onComplete with no data. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onComplete(platform, UMAuthListener.ACTION_DELETE, new HashMap<String, String>());
                }
            });
        }
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        final Map<String, String> data;
        final Throwable error;
        final boolean cancel;
        synchronized (UMShareAPI.class) {
            Map<String, String> result = AUTH_RESULTS.get(platform);
            data = result == null ? null : new HashMap<>(result);
            error = AUTH_ERRORS.get(platform);
            cancel = AUTH_CANCELS.contains(platform);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (cancel) {
                    listener.onCancel(platform, UMAuthListener.ACTION_AUTHORIZE);
                } else if (error != null || data == null) {
                    listener.onError(platform, UMAuthListener.ACTION_AUTHORIZE,
                            error != null ? error : new Throwable("2008 no account set for " + platform));
                } else {
                    listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, data);
                }
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
