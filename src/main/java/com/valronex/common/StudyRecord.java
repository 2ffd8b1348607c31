package com.valronex.common;

import android.content.Context;

import com.valronex.utils.SharedPrefsHelper;

/**
 * The older outline page's study record: the last video played (a JSON object of its ids and names)
 * kept in the app's preferences per user.
 */
public class StudyRecord {
    private static final String KEY_PREFIX = "key_study_record_";

    public static void save(Context context, String record) {
        SharedPrefsHelper.getInstance(context).putString(KEY_PREFIX + UserManager.getUserId(context), record);
    }
}
