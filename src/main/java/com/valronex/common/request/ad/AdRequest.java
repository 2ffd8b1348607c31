/*
 * Requests the splash ad with query type 1 and hands the callback either the first entry of the
 * parsed result list or null. The response is parsed with Gson into AdInfo. A non-OK status, a
 * null or empty result list, or a request failure all end in onStart, which passes null, so
 * callers must treat null as "no ad".
 */
package com.valronex.common.request.ad;

import android.content.Context;

import com.valronex.common.bean.ad.AdInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class AdRequest {
    private final Gson gson = new Gson();


    public void requestSplashAd(Context context, final AdRequestCallback callback) {

        HashMap<String, String> map = new HashMap<>();
        map.put("type", "1");
        XRequest.get(context, "url_splash_ad", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                AdInfo adInfo = gson.fromJson(json.toString(), AdInfo.class);
                if (adInfo != null && adInfo.status == XRequest.STATUS_OK && adInfo.result != null && adInfo.result.size() > 0) {
                    if (callback != null) callback.onAdLoaded(adInfo.result.get(0));
                } else {
                    // An empty result still answers the callback, through the same null path as a
                    // failure.
                    onStart();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                onStart();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (callback != null) callback.onAdLoaded(null);
            }

        });
    }


    public interface AdRequestCallback {
        void onAdLoaded(AdInfo adInfo);
    }
}
