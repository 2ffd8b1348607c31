package com.valronex.common.callback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * @类描述 JsonCallback
 */
public abstract class JsonCallback {

    /**
     * Optional hook; the default does nothing.
     */
    public void onStart() {
    }

    public abstract void onSuccess(JSONObject jsonObject, Call call, Response response);

    /**
     * Optional; errors are dropped unless overridden.
     */
    public void onFailure(Call call, Response response, Exception e) {
    }

}
