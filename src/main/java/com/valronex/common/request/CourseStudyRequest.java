package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * The chapter page's study-record request: asks the server for the course's last study record
 * (uri_study_record_lastest) and tells the page where to start.
 */
public class CourseStudyRequest {
    private static final CourseStudyRequest instance = new CourseStudyRequest();

    public static CourseStudyRequest getInstance() {
        return instance;
    }

    /** A record with a video locates that video; no record, or a failed request, plays the default video. */
    public void loadStudyRecord(Context context, String courseId, final CourseStudyListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("courseId", courseId);
        XRequest.post(context, "uri_study_record_lastest", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                JSONObject result = jsonObject.optJSONObject("result");
                String videoId = result == null ? "" : result.optString("videoId");
                if (videoId.isEmpty()) {
                    listener.playDefaultVideo();
                } else {
                    listener.locateVideo(videoId);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                listener.playDefaultVideo();
            }
        });
    }

    public interface CourseStudyListener {
        void playDefaultVideo();

        void locateVideo(String videoId);
    }
}
