/* Replacement for OkGo's AbsCallback (com.lzy.okgo.callback), written for this project: only the members the app calls. */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result of one request. onBefore runs on the thread that calls execute, just before the request
 * is sent; onSuccess and onError run on the Android main thread.
 */
public abstract class AbsCallback<T> {

    public void onBefore(BaseRequest request) {
    }

    /** Turns the response into the result; runs on OkHttp's worker thread. */
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response arrived (connection failure). */
    public void onError(Call call, Response response, Exception e) {
    }
}
