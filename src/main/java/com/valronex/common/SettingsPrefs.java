package com.valronex.common;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.utils.SharedPrefsHelper;

/**
 * The user's settings, kept in the app's preferences (SharedPrefsHelper): playing and downloading
 * over mobile data, push messages, and where the post button of the posts page was dragged to.
 * The agreement flag is the one the Flutter side stores ("hasNoticeAgreement"), so both versions
 * of the app share it.
 */
public class SettingsPrefs {
    private static final String KEY_LOOK = "key_settings_mobile_look";
    private static final String KEY_DOWNLOAD = "key_settings_mobile_download";
    private static final String KEY_PUSH_MESSAGE = "key_settings_push_message";
    private static final String KEY_FLOAT_BUTTON_POSITION = "key_settings_float_button_position";
    private static final String KEY_AGREEMENT = "hasNoticeAgreement";

    /** Whether the user accepted the privacy agreement. */
    public static boolean isAgreement(Context context) {
        return SPUtils.getInstance().getBoolean(KEY_AGREEMENT, false);
    }

    /** Whether videos may play over mobile data. */
    public static boolean isLook(Context context) {
        return SharedPrefsHelper.getInstance(context).getBoolean(KEY_LOOK, false);
    }

    public static void setLook(Context context, boolean look) {
        SharedPrefsHelper.getInstance(context).putBoolean(KEY_LOOK, look);
    }

    /** Whether videos may download over mobile data. */
    public static boolean isDownload(Context context) {
        return SharedPrefsHelper.getInstance(context).getBoolean(KEY_DOWNLOAD, false);
    }

    public static void setDownload(Context context, boolean download) {
        SharedPrefsHelper.getInstance(context).putBoolean(KEY_DOWNLOAD, download);
    }

    /** Same setting as isDownload. */
    public static boolean isMobileDownloadAllowed(Context context) {
        return isDownload(context);
    }

    public static void setMobileDownloadAllowed(Context context, boolean allowed) {
        setDownload(context, allowed);
    }

    public static boolean isPushMessage(Context context) {
        return SharedPrefsHelper.getInstance(context).getBoolean(KEY_PUSH_MESSAGE, true);
    }

    public static void setPushMessage(Context context, boolean pushMessage) {
        SharedPrefsHelper.getInstance(context).putBoolean(KEY_PUSH_MESSAGE, pushMessage);
    }

    /**
     * The saved position "left_top_right_bottom" as int[4] {left, top, right, bottom}, or null when
     * none was saved.
     */
    public static Object getFloatButtonPosition(Context context) {
        String text = SharedPrefsHelper.getInstance(context).getString(KEY_FLOAT_BUTTON_POSITION, "");
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        String[] parts = text.split("_");
        if (parts.length != 4) {
            return null;
        }
        int[] position = new int[4];
        try {
            for (int i = 0; i < 4; i++) {
                position[i] = Integer.parseInt(parts[i].trim());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return position;
    }

    public static void saveFloatButtonPosition(Context context, String position) {
        SharedPrefsHelper.getInstance(context).putString(KEY_FLOAT_BUTTON_POSITION, position);
    }
}
