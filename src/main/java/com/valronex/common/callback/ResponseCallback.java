/*
 * A callback with a no-op start hook, a required success handler that receives parsed JSON and the
 * raw response, and a no-op failure hook that receives a code and message.
 */
package com.valronex.common.callback;

import okhttp3.Response;

import org.json.JSONObject;

/**
 * @类描述 ResponseCallback
 */
public abstract class ResponseCallback {

    public void onStart() {
    }

    public abstract void onSuccess(JSONObject result, Response response);

    public void onFailure(Response response, int code, String message) {
    }
}
