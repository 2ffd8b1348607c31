package com.valronex.common.http;

import android.content.Context;

import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;

import java.util.HashMap;

/**
 * The older form of XRequest that takes server paths ("/bxg/order/queryOrder") instead of keys.
 * Every form is a POST through XRequest, on the same base URL (the path's leading "/" is dropped,
 * as the base URL ends with one).
 */
public class HttpUtil {

    public static void post(Context context, String path, HashMap<String, String> params, JsonCallback callback) {
        XRequest.post(context, path.startsWith("/") ? path.substring(1) : path, params, callback);
    }

    public static void postRequest(Context context, String path, HashMap<String, String> params, JsonCallback callback) {
        post(context, path, params, callback);
    }

    public static void request(Context context, String path, HashMap<String, String> params, JsonCallback callback) {
        post(context, path, params, callback);
    }
}
