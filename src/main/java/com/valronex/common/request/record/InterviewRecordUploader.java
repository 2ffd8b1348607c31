/*
 * Sends interview study records to the server in one batch. Each record becomes a JSON object of
 * string values, and these objects are collected into an array under the key submits. On a
 * successful reply the caller's list is handed back; the listener is called only from that success
 * path, always with true.
 */
package com.valronex.common.request.record;

import android.content.Context;

import com.valronex.common.callback.ResponseCallback;
import com.valronex.common.request.resetful.HttpUtils;
import com.valronex.db.InterviewRecorderInfoTable;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterviewRecordUploader {

    public static InterviewRecordUploader create() {
        return new InterviewRecordUploader();
    }

    /**
     * 上传面试学习记录
     */
    public void uploadInterviewRecords(Context context, final List<InterviewRecorderInfoTable> records, final InterviewRecordUploadCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        JSONArray datas = new JSONArray();
        if (records != null && records.size() > 0) {
            // Numeric-looking fields are turned into strings by concatenating them with the empty
            // string; columnName is put as it is.
            for (InterviewRecorderInfoTable item : records) {
                HashMap<String, String> data = new HashMap<>();
                data.put("columnId", item.columnId + "");
                data.put("columnName", item.columnName);
                data.put("questionId", item.questionId + "");
                data.put("questionTitle", item.questionTitle + "");
                data.put("beginTime", item.beginTime + "");
                data.put("endTime", item.endTime + "");
                data.put("position", item.position + "");
                data.put("period", item.period + "");
                datas.put(new JSONObject(data));
            }
            // submits is added only when there are records, so a null or empty list still posts,
            // with no parameters.
            params.put("submits", datas);
        }

        HttpUtils.post(context, "url_upload_interview_study_recoder_batch", params, new ResponseCallback() {

            @Override
            public void onSuccess(JSONObject data, Response response) {
                if (listener != null) {
                    // The same list object that was sent is returned, so the caller can act on
                    // exactly those rows.
                    listener.onUploaded(true, records);
                }
            }
        });
    }

    public interface InterviewRecordUploadCallback {
        void onUploaded(boolean success, List<InterviewRecorderInfoTable> records);
    }
}
