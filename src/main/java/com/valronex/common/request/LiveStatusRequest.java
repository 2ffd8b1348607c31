/*
 * Posts a liveId with studyStatus "1" to update a live session's status and does not wait for the
 * outcome. The callback ignores the reply and only runs JsonCallback's default start and failure
 * handling.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：修改直播状态
 */

public class LiveStatusRequest {
    public static void updateLiveStatus(Context context, String liveId) {
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("liveId", liveId);
            params.put("studyStatus", "1");
            XRequest.post(context, "url_update_live_status", params, new JsonCallback() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(JSONObject object, Call call, Response response) {
                }

                @Override
                public void onFailure(Call call, Response response, Exception e) {
                    super.onFailure(call, response, e);
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or sending the request reach here; they are
            // printed and the caller is never told.
            e.printStackTrace();
        }
    }
}
