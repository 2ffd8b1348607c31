/*
 * Batches video study records into one upload, in the same submits-array format as the interview
 * uploader but with course, phase, module, section and video fields. Each record's values become
 * strings in one JSON object. When there is nothing to send, the listener is told success at once
 * and no request is made. Otherwise the listener hears only from a successful reply, with true and
 * the same list.
 */
package com.valronex.common.request.record;

import android.content.Context;

import com.valronex.common.callback.ResponseCallback;
import com.valronex.common.request.resetful.HttpUtils;
import com.valronex.db.VideoRecorderInfoTable;

import java.util.HashMap;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoRecordUploader {

    public static VideoRecordUploader create() {
        return new VideoRecordUploader();
    }

    /**
     * 上传视频学习记录
     */
    public void uploadVideoRecords(Context context, final List<VideoRecorderInfoTable> records, final VideoRecordUploadCallback listener) {
        HashMap<String, Object> params = new HashMap<>();
        JSONArray datas = new JSONArray();
        if (records != null && records.size() > 0) {
            // Each record maps to one object built from twelve map entries. For example, two
            // records give a submits array of two objects.
            for (VideoRecorderInfoTable item : records) {
                HashMap<String, String> data = new HashMap<>();
                data.put("courseId", item.courseId + "");
                data.put("courseName", item.courseName);
                data.put("courseImg", item.courseImg);
                data.put("phaseId", item.phaseId + "");
                data.put("moduleId", item.moduleId + "");
                data.put("sectionId", item.sectionId + "");
                data.put("videoId", item.videoId + "");
                data.put("videoName", item.videoName + "");
                data.put("beginTime", item.beginTime + "");
                data.put("endTime", item.endTime + "");
                data.put("playPosition", item.playPosition + "");
                data.put("period", item.period + "");

                datas.put(new JSONObject(data));
            }
            params.put("submits", datas);
        }

        // params only ever holds submits, so it is empty exactly when records was null or empty.
        // That case reports success without a network call, and the list passed back may then be
        // null.
        if (params.size() <= 0) {
            if (listener != null) {
                listener.onUploaded(true, records);
            }
            return;
        }

        HttpUtils.post(context, "url_upload_video_study_recoder_batch", params, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject data, Response response) {
                // Only success reaches the listener; a failed upload produces no call from this
                // method.
                if (listener != null) {
                    listener.onUploaded(true, records);
                }
            }
        });
    }

    public interface VideoRecordUploadCallback {
        void onUploaded(boolean success, List<VideoRecorderInfoTable> records);
    }
}
