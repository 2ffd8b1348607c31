package com.valronex.ccvedio.util;

import android.content.Context;

import com.valronex.utils.DeviceUtil;

/**
 * Network state for the player and download screens: connected at all, or on Wi-Fi
 * (DeviceUtil's checks).
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtil.isNetworkConnected(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return DeviceUtil.isWifi(context);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifi(context);
    }
}
