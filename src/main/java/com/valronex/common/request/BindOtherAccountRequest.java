/*
 * Binds another account by POSTing the username, the code and a fixed loginType of 2 through
 * XRequest. When the "success" flag is true, it stores the returned "resultObject" as the current
 * user through UserManager and then signals onBindSuccess. A server refusal passes the server's
 * errorMessage to onError. Transport failures, exceptions while handling the body and the offline
 * case each pass a fixed text instead.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class BindOtherAccountRequest {
    /**
     * Set on every bindOtherAccount call and read only when a response arrives, so the response
     * reports to whichever callback is stored at that moment. Because getInstance returns a new
     * object each time, separate calls do not share this field.
     */
    public BindAccountCallback callback;

    private BindOtherAccountRequest() {
    }

    public static BindOtherAccountRequest getInstance() {
        return new BindOtherAccountRequest();
    }

    public void bindOtherAccount(Context context, String username, String code, BindAccountCallback callback) {
        this.callback = callback;
        HashMap<String, String> bindOtherAccountParams = new HashMap<>();
        bindOtherAccountParams.put("username", username);
        bindOtherAccountParams.put("code", code);
        bindOtherAccountParams.put("loginType", String.valueOf(2));
        XRequest.post(context, XRequest.BIND_OTHER_ACCOUNT_URI, bindOtherAccountParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                try {
                    if (jsonObject.optBoolean("success")) {
                        JSONObject resultObject = jsonObject.optJSONObject("resultObject");
                        // The user info is saved before the callback fires, so the listener can
                        // already read the new user when onBindSuccess runs.
                        UserManager.saveUserInfo(XApplication.instance, resultObject);
                        if (BindOtherAccountRequest.this.callback != null) {
                            BindOtherAccountRequest.this.callback.onBindSuccess();
                        }
                    } else {
                        if (BindOtherAccountRequest.this.callback != null) {
                            BindOtherAccountRequest.this.callback.onError(jsonObject.optString("errorMessage"));
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the reply ends in the same fixed failure
                    // message that a transport error produces.
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (BindOtherAccountRequest.this.callback != null) {
                    BindOtherAccountRequest.this.callback.onError("更换失败，请稍后重试!");
                }
            }

            @Override
            public void onStart() {
                // Reached only when XRequest finds no network, before any request is sent.
                if (BindOtherAccountRequest.this.callback != null) {
                    BindOtherAccountRequest.this.callback.onError(XApplication.instance.getString(R.string.not_network_tips));
                }
            }
        });
    }

    public interface BindAccountCallback {
        void onBindSuccess();

        void onError(String errorMsg);
    }
}
