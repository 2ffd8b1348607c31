package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：判断是否黑名单用户
 */

public class BlackUserRequest {
    /**
     * Status 200 is also returned with no network (onStart) and on failure, so 200 alone does not
     * prove the server answered.
     */
    public interface BlackUserListener {
        /**
         * @param status 服务器返回的状态码，请求失败时为 200
         */
        void onResult(int status);
    }

    public static void checkBlackUser(Context context, final BlackUserListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // basicId is always sent as "1".
        params.put("basicId", "1");
        XRequest.post(context, "uri_judge_user_is_black", params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    // XRequest calls onStart only when there is no network, and then sends
                    // nothing, so this is the check's only result.
                    listener.onResult(XRequest.STATUS_OK);
                }
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                if (listener != null) {
                    listener.onResult(object.optInt("status"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (listener != null) {
                    listener.onResult(XRequest.STATUS_OK);
                }
            }
        });
    }
}
