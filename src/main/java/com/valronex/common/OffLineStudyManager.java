/*
 * Pending study records are kept in preferences as one HashMap under KEY, keyed by video id.
 * saveRecord rewrites the whole map. uploadRecords sends the map's complete entries as one JSON
 * array and leaves the map stored until the server answers status 200.
 */
package com.valronex.common;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.bean.OffLineStudyInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.SharedPrefsHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 离线学习记录：学习状态未能上报时按视频保存（同一视频只留最后一条），联网后统一上传到
 * uri_update_study_status_offline，服务器返回 200 后清空。
 */
public class OffLineStudyManager {
    private static final String KEY = "key_off_line_study_record";

    public static void saveRecord(Context context, OffLineStudyInfo info) {
        HashMap<String, OffLineStudyInfo> records = getRecords(context);
        // A later record for the same video_id replaces the earlier one.
        records.put(info.video_id, info);
        SharedPrefsHelper.getInstance(context).putObject(KEY, records);
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, OffLineStudyInfo> getRecords(Context context) {
        Object records = SharedPrefsHelper.getInstance(context).getObject(KEY, null);
        // Anything else stored under KEY, or nothing at all, yields a new empty map.
        return records instanceof HashMap ? (HashMap<String, OffLineStudyInfo>) records : new HashMap<String, OffLineStudyInfo>();
    }

    public static void uploadRecords(final Context context) {
        HashMap<String, OffLineStudyInfo> records = getRecords(context);
        JSONArray videoData = new JSONArray();
        try {
            for (OffLineStudyInfo info : records.values()) {
                // Incomplete entries are left out of the upload but stay stored.
                if (TextUtils.isEmpty(info.video_id) || TextUtils.isEmpty(info.course_id) || TextUtils.isEmpty(info.sectionId)) {
                    continue;
                }
                videoData.put(new JSONObject().put("videoId", info.video_id).put("courseId", info.course_id)
                        .put("studyStatus", info.studyStatus).put("lastLearnTime", info.last_learn_time)
                        .put("sectionId", info.sectionId));
            }
        } catch (Exception e) {
            // An exception ends the loop; entries added before it are still sent.
            e.printStackTrace();
        }
        // With nothing to send, no request is made and the stored map is kept.
        if (videoData.length() == 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("videoData", videoData.toString());
        XRequest.post(context, XRequest.UPDATE_STUDY_STATUS_OFFLINE_URI, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // Any other reply keeps the records for the next upload.
                if (json.optInt("status") == 200) {
                    SharedPrefsHelper.getInstance(context).remove(KEY);
                }
            }
        });
    }
}
