/*
 * Adapts RemindListRequest's listener to FansCallback by forwarding each of its three outcomes one
 * to one: no network goes to onNetworkError, a list to onFansLoaded, and an error code with its
 * message to onLoadFailed. The shared instance is made lazily on first use, and the page number is
 * passed through unchanged as text.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.bean.tiezi.FansInfo;

import java.util.List;

/**
 * One page of the users the current user may @-mention (uri_my_remind_list, through
 * {@link RemindListRequest}, 15 a page).
 */
public class FansRequest {
    private static FansRequest instance;

    public interface FansCallback {
        void onFansLoaded(List<FansInfo> list);

        void onNetworkError();

        void onLoadFailed(int statusCode, String msg);
    }

    public static FansRequest getInstance() {
        if (instance == null) {
            instance = new FansRequest();
        }
        return instance;
    }

    /**
     * callback must not be null, since every branch calls it without a check.
     */
    public void load(Context context, String pageNo, final FansCallback callback) {
        RemindListRequest.getInstance().loadRemindList(context, pageNo, new RemindListRequest.RemindListListener() {
            @Override
            public void onNoNetwork() {
                callback.onNetworkError();
            }

            @Override
            public void onSuccess(List<FansInfo> data) {
                callback.onFansLoaded(data);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onLoadFailed(code, msg);
            }
        });
    }
}
