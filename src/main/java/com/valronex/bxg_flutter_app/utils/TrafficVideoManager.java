/*
 * Stores two switches in the app's private "FlutterSharedPreferences" file: whether videos may be
 * watched over cellular data, and whether they may be downloaded over it. The file name and the
 * "flutter." key prefix are the ones the Flutter shared_preferences plugin uses, so the Dart side
 * reads and writes the same values.
 */
package com.valronex.bxg_flutter_app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronex.bxg_flutter_app.MyApplication;

/**
 * 蜂窝网络观看视频和蜂窝网络下载视频
 */
public class TrafficVideoManager {
    /**
     * This is read when the class first loads, so MyApplication.context must already be set before
     * any method here is called.
     */
    private static final SharedPreferences sharedPreferences =
            MyApplication.context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

    public static boolean getIsOpenViewVideoByTraffic() {
        // Returns false when the key has never been written, so cellular viewing is off by
        // default.
        return sharedPreferences.getBoolean("flutter.isOpenViewVideoByTraffic", false);
    }

    public static void setIsOpenViewVideoByTraffic(boolean isOpen) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get right after this sees the new value.
        sharedPreferences.edit().putBoolean("flutter.isOpenViewVideoByTraffic", isOpen).apply();
    }

    public static boolean getIsOpenDownLoadVideoByTraffic() {
        // Returns false when the key is absent, so cellular downloading is off by default.
        return sharedPreferences.getBoolean("flutter.isOpenDownLoadVideoByTraffic", false);
    }

    public static void setIsOpenDownLoadVideoByTraffic(boolean isOpen) {
        sharedPreferences.edit().putBoolean("flutter.isOpenDownLoadVideoByTraffic", isOpen).apply();
    }

}
