/*
 * Checks whether the user may ask questions on a course. It sends a GET to the permission address
 * with the course id appended; the reply's "status" decides the answer and its "result" supplies
 * the subject id. One shared instance keeps the requesting activity, the course id and the
 * callback in fields from checkPermission until the response arrives, then clears them. Results
 * are posted to the activity's UI thread.
 */
package com.valronex.common.request;

import android.app.Activity;

import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 答疑权限验证器
 */
public class QaPermissionChecker {
    private static QaPermissionChecker instance;

    private Activity activity;
    private String courseId;
    private QaPermissionCallback callback;

    public static QaPermissionChecker getInstance() {
        if (instance == null)
            instance = new QaPermissionChecker();

        return instance;
    }

    /**
     * 检查QA权限
     * <p/>
     * 回调结果在UI线程执行
     */
    public void checkPermission(Activity activity, final String courseId, final QaPermissionCallback callback) {
        // A new call overwrites these fields even if an earlier check is still waiting for its
        // response.
        this.activity = activity;
        this.courseId = courseId;
        this.callback = callback;

        requestPermission();
    }

    private void notifyResult(final boolean authority, final String subjectId) {
        // The callback is copied before posting, so release, which may null the field right
        // afterwards, cannot affect the queued result.
        final QaPermissionCallback cb = callback;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cb.onResult(authority, subjectId);
            }
        });
    }

    private void release(Activity requester) {
        // Clears the fields only if no newer check has replaced the activity, so a late response
        // cannot wipe a later caller's state.
        if (activity == requester) {
            activity = null;
            callback = null;
        }
    }

    private void requestPermission() {
        HashMap<String, String> map = new HashMap<>();
        // Captured per request so that release can tell this request's activity apart from a newer
        // one.
        final Activity requester = activity;
        XRequest.get(activity, XRequest.resolveUrl(XRequest.HAS_QA_PERMISSION_URI) + courseId, map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // A null activity means the fields were already released, so the result is
                // dropped.
                if (activity == null) return;
                if (activity.isFinishing()) {
                    release(requester);
                    return;
                }

                // Only a status equal to STATUS_OK grants permission. A null body or any other
                // status reports false with an empty subject id.
                if (jsonObject != null && XRequest.STATUS_OK == jsonObject.optInt("status")) {
                    String subjectId = jsonObject.optString("result");
                    notifyResult(true, subjectId);
                } else {
                    notifyResult(false, "");
                }
                release(requester);
            }

            @Override
            public void onStart() {
                super.onStart();
                // XRequest calls onStart only when there is no network, and then no other result.
                notifyResult(false, "");
                release(requester);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (activity == null) return;
                notifyResult(false, "");
                release(requester);
            }
        });
    }

    public interface QaPermissionCallback {
        void onResult(boolean isQaAuthentication, String subjectId);
    }
}
