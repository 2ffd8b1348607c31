/*
 * Fetches the banners through XRequest and parses the whole reply with Gson into BannerInfo; its
 * status and result list decide whether the listener hears anything. One shared instance is
 * created lazily on the first getInstance call.
 */
package com.valronex.common.request;

import android.content.Context;

import com.google.gson.Gson;
import com.valronex.common.bean.BannerInfo;
import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Loads the first page's banners (uri_getbanner_infos, {status:200, result:[BannerInfo]}).
 */
public class BannerRequest {
    private static BannerRequest instance;

    public static BannerRequest getInstance() {
        if (instance == null) {
            instance = new BannerRequest();
        }
        return instance;
    }

    /** Only a status-200 reply with a result list reaches the listener; failures keep the old banners. */
    public void load(Context context, final BannerListener listener) {
        // Sends an empty parameter map. Only onSuccess is overridden, so errors go to
        // JsonCallback's own handling and the listener is not called.
        XRequest.request(context, XRequest.BANNER_INFOS_URI, new HashMap<String, String>(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                BannerInfo info = new Gson().fromJson(jsonObject.toString(), BannerInfo.class);
                // A null listener is allowed and simply drops the banners.
                if (info != null && info.status == 200 && info.result != null && listener != null) {
                    listener.onBannersLoaded(info.result);
                }
            }
        });
    }

    public interface BannerListener {
        void onBannersLoaded(List<BannerInfo> list);
    }
}
