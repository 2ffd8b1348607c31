package com.valronex.common;

import android.content.Context;

/**
 * SettingsPrefs under the name some screens use; mobile play is SettingsPrefs' "look" setting.
 */
public class NetworkSettings extends SettingsPrefs {

    public static boolean isMobilePlayAllowed(Context context) {
        return isLook(context);
    }

    public static void setMobilePlayAllowed(Context context, boolean allowed) {
        setLook(context, allowed);
    }
}
