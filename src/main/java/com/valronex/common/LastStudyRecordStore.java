package com.valronex.common;

import android.content.Context;

import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.utils.SharedPrefsHelper;

/**
 * The current user's last study record (the video last watched), kept in the app's preferences
 * per user so that it shows without network.
 */
public class LastStudyRecordStore {
    private static final String KEY_PREFIX = "key_last_study_record_";

    private static String key(Context context) {
        return KEY_PREFIX + UserManager.getUserId(context);
    }

    /** The saved record, or null when none was saved for this user. */
    public static CourseStudyRecord getLastStudyRecord(Context context) {
        Object object = SharedPrefsHelper.getInstance(context).getObject(key(context), null);
        return object instanceof CourseStudyRecord ? (CourseStudyRecord) object : null;
    }

    public static void saveLastStudyRecord(Context context, CourseStudyRecord record) {
        if (record == null) {
            SharedPrefsHelper.getInstance(context).removeObject(key(context));
        } else {
            SharedPrefsHelper.getInstance(context).putObject(key(context), record);
        }
    }
}
