/*
 * Fetches the user's authentication state with a GET through XRequest, maps the JSON reply onto
 * AuthenticationInfo with Gson and hands either the result or an error text to an
 * AuthenticationCallback. Each getInstance call builds a fresh checker, so no state is shared
 * between checks. A null callback is allowed and simply drops the outcome.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.bean.AuthenticationInfo;
import com.valronex.common.callback.JsonCallback;
import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AuthenticationChecker {
    private final Gson gson = new Gson();

    private AuthenticationChecker() {
    }

    public static AuthenticationChecker getInstance() {
        return new AuthenticationChecker();
    }

    public void checkAuthentication(final Context context, final AuthenticationCallback callback) {
        XRequest.get(context, XRequest.IS_AUTHENTICATION_URI, null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // The whole body is serialised back to text and mapped onto AuthenticationInfo,
                // and its status field decides the branch below.
                AuthenticationInfo ret = gson.fromJson(jsonObject.toString(), AuthenticationInfo.class);
                // Status 417 and STATUS_OK both count as success and pass ret.result on. Any other
                // status, for example 500, yields the load-fail message instead.
                if (417 != ret.status && XRequest.STATUS_OK != ret.status) {
                    if (callback != null) {
                        callback.onError2(context.getString(R.string.load_fail_try_later));
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(ret.result);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (callback != null) {
                    callback.onError2(context.getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onStart() {
                // XRequest fires onStart only when the device is offline and sends nothing in that
                // case, so this branch reports the no-network text.
                super.onStart();
                if (callback != null) {
                    callback.onError2(context.getString(R.string.not_network_tips));
                }
            }
        });
    }

    public interface AuthenticationCallback {
        void onSuccess(AuthenticationInfo result);

        void onError2(String message);
    }
}
