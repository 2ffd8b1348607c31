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

    /** Called by XRequest right after onFailure; the default does nothing. */
    public void onError(Call call, Response response, Exception e) {
    }

    /** Called by XRequest last, whatever happened (after onSuccess, onError or the no-network calls); the default does nothing. */
    public void onFinish() {
    }

    /** Called by XRequest with onStart when there is no network; the default does nothing. */
    public void onNoNetwork() {
    }

    /** Called by XRequest with onStart when there is no network; the default does nothing. */
    public void onNetworkUnavailable() {
    }

    /** Called by XRequest with onStart when there is no network; the default does nothing. */
    public void onNetworkError() {
    }

}
