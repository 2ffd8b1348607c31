/*
 * Callback that receives either a request's response string or its error message.
 */
package com.valronex.bxg_flutter_app.activity.base;

/**
 * 请求回调
 */
public interface RequestCallBack {
    void onSuccess(String response);
    void onError(String s);
}
