/*
 * Stand-in for the CC video SDK, written for this project: its log level setting, and the app's base URL
 * that the stand-ins send their live logins and video downloads to.
 */
package com.bokecc.sdk.mobile.util;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;

public class HttpUtil {
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    /** The app's base URL setting ("base_url": preferences first, else the string resource), or "". */
    public static String appBaseUrl() {
        Application app = Utils.getApp();
        int id = app.getResources().getIdentifier("base_url", "string", app.getPackageName());
        return SPUtils.getInstance().getString("base_url", id == 0 ? "" : app.getString(id));
    }

    public enum HttpLogLevel {
        GENERAL, DETAIL
    }
}
