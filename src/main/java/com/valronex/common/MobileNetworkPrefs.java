package com.valronex.common;

import android.content.Context;

/**
 * SettingsPrefs under the name some screens use; "allowed" is SettingsPrefs' "look" setting
 * (playing over mobile data).
 */
public class MobileNetworkPrefs extends SettingsPrefs {

    public static boolean isAllowed(Context context) {
        return isLook(context);
    }

    public static void setAllowed(Context context, boolean allowed) {
        setLook(context, allowed);
    }
}
