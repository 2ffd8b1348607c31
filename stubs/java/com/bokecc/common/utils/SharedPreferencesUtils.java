// Stand-in written for this project for the CC SDK's SharedPreferencesUtils (the SDK cannot be
// had): string values kept in the SDK's own preferences file.
package com.bokecc.common.utils;

import android.content.Context;

public class SharedPreferencesUtils {
    private static final String FILE = "bokecc_sp";

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, defValue);
    }
}
