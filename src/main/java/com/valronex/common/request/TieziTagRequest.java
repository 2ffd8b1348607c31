/*
 * Loads the tag list offered when publishing a post and caches the last non-empty list in
 * SharedPrefsHelper. The single shared instance is itself the JsonCallback, and loadTags sets the
 * context, preferences, Gson and listener that every callback uses. When the server gives no tags
 * (the onStart path, a refused status or a transport failure), a non-empty cached list is
 * delivered through onSuccess. Only without such a list does the listener get onNoNetwork or
 * onError.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.tiezi.TieziTagInfo;
import com.valronex.utils.SharedPrefsHelper;
import com.google.gson.Gson;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：帖子标签请求类
 */

public class TieziTagRequest extends JsonCallback {
    public static TieziTagRequest getInstance() {
        if (instance == null) instance = new TieziTagRequest();
        return instance;
    }

    public interface TieziTagListener {
        void onNoNetwork();

        void onSuccess(List<TieziTagInfo> data);

        void onError(int code, String msg);
    }

    private static TieziTagRequest instance;

    private Context context;
    private TieziTagListener listener;
    private Gson gson;
    private SharedPrefsHelper prefs;

    private TieziTagRequest() {
    }

    public void loadTags(Context ctx, TieziTagListener l) {
        listener = l;
        context = ctx;
        prefs = SharedPrefsHelper.getInstance(context);
        gson = new Gson();
        XRequest.post(context, "uri_tiezi_tag_list_for_publish", null, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) {
            // The cast is unchecked and assumes the stored object is the list saved by onSuccess.
            List<TieziTagInfo> tags = (List<TieziTagInfo>) prefs.getObject("key_tiezi_tag_list", null);
            if (tags != null && tags.size() > 0) {
                listener.onSuccess(tags);
            } else {
                listener.onNoNetwork();
            }
        }
    }

    @Override
    public void onSuccess(JSONObject object, Call call, Response response) {
        int status = object.optInt("status");
        String msg = object.optString("message");
        if (XRequest.STATUS_OK == status) {
            TieziTagInfo tieziTagInfo = gson.fromJson(object.toString(), TieziTagInfo.class);
            // Only a non-empty result replaces the cache, but an OK reply with an empty list still
            // goes to the listener as is, with no fallback to the cached list.
            if (tieziTagInfo != null && tieziTagInfo.result.size() > 0) {
                prefs.putObject("key_tiezi_tag_list", tieziTagInfo.result);
            }
            if (listener != null) listener.onSuccess(tieziTagInfo.result);
        } else {
            if (listener != null) {
                List<TieziTagInfo> tags = (List<TieziTagInfo>) prefs.getObject("key_tiezi_tag_list", null);
                if (tags != null && tags.size() > 0) {
                    listener.onSuccess(tags);
                } else {
                    // A refused reply reports 400 with the server's message; a transport failure
                    // below reports -400 with an empty message.
                    listener.onError(400, msg);
                }
            }
        }
    }

    @Override
    public void onFailure(Call call, Response response, Exception e) {
        super.onFailure(call, response, e);
        if (listener != null) {
            List<TieziTagInfo> tags = (List<TieziTagInfo>) prefs.getObject("key_tiezi_tag_list", null);
            if (tags != null && tags.size() > 0) {
                listener.onSuccess(tags);
            } else {
                listener.onError(-400, "");
            }
        }
    }
}
