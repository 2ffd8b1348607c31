/*
 * Asks the server for the newest note of a course and passes it to LatestNoteCallback as a
 * LastestNoteInfo, or as null when an OK reply has no result object. Failures of every kind arrive
 * in onLoadError, whose flag separates the start-of-request notice from a failed load. Parsing or
 * listener errors fall back to a failed-load call.
 */
package com.valronex.common.request.note;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.bean.note.LastestNoteInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 获取最新一条笔记请求
 */

public class LatestNoteRequest {

    /**
     * Maps only the result object, not the whole reply, onto LastestNoteInfo.
     */
    private Gson gson = new Gson();

    private LatestNoteCallback callback;


    private LatestNoteRequest() {

    }

    public static LatestNoteRequest create() {
        return new LatestNoteRequest();
    }

    /**
     * 加载最新笔记
     */
    public void requestLatestNote(final Context context, String courseId, final LatestNoteCallback listener) {
        this.callback = listener;

        final HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", courseId);
        XRequest.post(context, "uri_get_lastest_note_by_courseid", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    int status = data.optInt("status");
                    // optJSONObject gives null when result is missing or is not an object; that
                    // case is handled below rather than thrown.
                    JSONObject result = data.optJSONObject("result");
                    if (XRequest.STATUS_OK == status) {
                        // An OK status with no result object is not treated as an error: the
                        // listener gets onLatestNote(null), so it must accept null.
                        LastestNoteInfo note = null;
                        if (result != null) {
                            note = gson.fromJson(result.toString(), LastestNoteInfo.class);
                        }
                        listener.onLatestNote(note);
                    } else {
                        // onLoadError's boolean is true for the start-of-request (no network)
                        // notice and false for a failed load.
                        listener.onLoadError(false, context.getString(R.string.load_fail_try_later));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Reached when Gson or the listener throws; a second exception from the
                        // listener here is only printed.
                        listener.onLoadError(false, context.getString(R.string.load_fail_try_later));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onStart() {
                try {
                    // XRequest calls onStart only when there is no network, and then sends
                    // nothing, so the listener gets the not-network message with true.
                    listener.onLoadError(true, context.getString(R.string.not_network_tips));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                try {
                    listener.onLoadError(false, context.getString(R.string.load_fail_try_later));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    /**
     * onLatestNote may receive null, and onLoadError's flag separates the no-network notice from a
     * load failure.
     */
    public interface LatestNoteCallback {
        void onLoadError(boolean isNoNetwork, String msg);

        void onLatestNote(LastestNoteInfo note);
    }
}
