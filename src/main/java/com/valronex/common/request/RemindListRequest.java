/*
 * Loads pages of the @me list and hands the items to a RemindListListener. The one shared instance
 * is itself the JsonCallback, so the context, listener and Gson set by the latest loadRemindList
 * call are the ones every callback uses. A newer call therefore replaces the listener of a request
 * still in flight. Pages hold 15 items, and pageNo is passed through as given.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.tiezi.FansInfo;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：@我 列表请求类
 */

public class RemindListRequest extends JsonCallback {
    public static RemindListRequest getInstance() {
        if (instance == null) {
            instance = new RemindListRequest();
        }
        return instance;
    }

    public interface RemindListListener {
        void onNoNetwork();
        void onSuccess(List<FansInfo> data);
        void onError(int code, String msg);
    }

    private static RemindListRequest instance;
    private Context context;
    private RemindListListener listener;
    private Gson gson;

    private RemindListRequest() {}

    public void loadRemindList(Context ctx, String pageNo, RemindListListener l) {
        listener = l;
        context = ctx;
        gson = new Gson();
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNo", pageNo);
        params.put("pageSize", "15");
        XRequest.post(context, "uri_my_remind_list", params, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) listener.onNoNetwork();
    }

    @Override
    public void onSuccess(JSONObject object, Call call, Response response) {
        int status = object.optInt("status");
        String msg = object.optString("message");
        if (XRequest.STATUS_OK == status) {
            // The whole reply is parsed as FansInfo, and the list handed on is its result.items.
            FansInfo dataInfo = gson.fromJson(object.toString(), FansInfo.class);

            if (listener != null) listener.onSuccess(dataInfo.result.items);
        } else {
            // A refused reply always reports code 400 with the server's message, whatever status
            // the server sent; a transport failure reports -400 with an empty message.
            if (listener != null) listener.onError(400, msg);
        }
    }

    @Override
    public void onFailure(Call call, Response response, Exception e) {
        super.onFailure(call, response, e);
        if (listener != null) listener.onError(-400, "");
    }
}
