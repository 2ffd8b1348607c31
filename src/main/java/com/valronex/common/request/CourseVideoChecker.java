/*
 * Asks the server, by a POST carrying the course id, whether a course has videos, and forwards the
 * answer to CourseVideoCallback. A true "success" flag gives onResult(true). Otherwise onError
 * receives the server's errorMessage, a fixed text on transport failure, or the no-network text
 * when offline. getInstance creates one shared instance lazily, and that instance keeps no
 * per-call state.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 课程视频校验器
 */
public class CourseVideoChecker {
    private static CourseVideoChecker instance;

    public static CourseVideoChecker getInstance() {
        if (instance == null) {
            instance = new CourseVideoChecker();
        }

        return instance;
    }

    /**
     * 检测课程视频是否存在
     */
    public void checkVideosExist(final Context context, String id, final CourseVideoCallback callback) {
        HashMap<String, String> existVideoParams = new HashMap<>();
        existVideoParams.put("courseId", id);
        XRequest.post(context, XRequest.EXIST_VIDEOS_BY_COURSE_ID_URI, existVideoParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                if (jsonObject.optBoolean("success")) {
                    // The callback is invoked without a null check, so callers must always pass
                    // one.
                    callback.onResult(true);
                } else {
                    String message = jsonObject.optString("errorMessage");
                    callback.onError(message);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Fires only when XRequest sees no network; no request follows in that case.
                callback.onError(context.getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                callback.onError("信息获取失败，请稍后重试！");
            }
        });
    }

    public interface CourseVideoCallback {
        void onResult(boolean isHasVideos);

        void onError(String hasOrErrorMsg);
    }
}
