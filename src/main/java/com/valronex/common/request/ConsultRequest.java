/*
 * Sends online consultation forms and loads the consultation phone number through XRequest.
 * Outcomes are reported by toasts plus an OnPageStateListener or a ConsultPhoneListener. A single
 * lazily created instance serves callers and keeps no per-request state, since each call captures
 * its own context and listener in an anonymous JsonCallback. The phone number is cached in
 * SharedPrefsHelper under one key. A server success overwrites it, and the other outcomes (the
 * onStart path, a refused reply, a transport failure) answer with the cached value instead.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnPageStateListener;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：在线咨询请求类
 */

public class ConsultRequest {
    /**
     * Created on first call and reused afterwards; the private constructor leaves this as the only
     * way to obtain an instance.
     */
    public static ConsultRequest getInstance() {
        if (instance == null) {
            instance = new ConsultRequest();
        }
        return instance;
    }

    private static ConsultRequest instance;

    private ConsultRequest() {
    }

    /**
     * 提交在线咨询
     */
    public void submitConsult(final Context context, String name, String mobile, String qq, String courseId, String desc, final OnPageStateListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("customerName", name);
        params.put("customerMobile", mobile);
        params.put("customerQQ", qq);
        params.put("subjectId", courseId);
        params.put("remark", desc);
        // The channel id depends only on XApplication.isProduction(), so production and
        // non-production builds report different channels for the same form.
        params.put("channelId", XApplication.isProduction() ? "9" : "60");

        XRequest.post(context, "uri_zixun_course", params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                ToastUtils.show(context, R.string.not_network_tips);
                if (listener != null) {
                    listener.onHide();
                }
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                // A missing "success" field reads as false, so the server's errorMessage (possibly
                // empty) is toasted and the page hidden; onShow is reached only on an explicit
                // true.
                boolean success = object.optBoolean("success");

                if (success) {
                    ToastUtils.show(context, "提交成功！");
                    if (listener != null) {
                        listener.onShow();
                    }
                } else {
                    ToastUtils.show(context, object.optString("errorMessage"));
                    if (listener != null) {
                        listener.onHide();
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                ToastUtils.show(context, R.string.commit_fail_try_again_tips);
                if (listener != null) {
                    listener.onHide();
                }
            }
        });
    }

    /**
     * 在线咨询客服电话
     */
    public void loadConsultPhone(final Context context, final ConsultPhoneListener listener) {
        XRequest.post(context, "uri_zixun_phone_number", null, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // On the no-network path the cached number is delivered instead of an error.
                loadCachedPhone(context, listener);
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                boolean success = object.optBoolean("success");
                if (success) {
                    String phone = object.optString("resultObject");
                    // The new number is saved to preferences only inside the listener check, so
                    // with a null listener the cache keeps its old value.
                    if (listener != null) {
                        listener.onPhoneLoaded(phone);
                        SharedPrefsHelper spHelper = SharedPrefsHelper.getInstance(context);
                        spHelper.putString("key_zixun_phone_number", phone);
                    }
                } else {
                    loadCachedPhone(context, listener);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                loadCachedPhone(context, listener);
            }
        });
    }

    // 加载以前保存的客服在线咨询电话
    private void loadCachedPhone(Context context, ConsultPhoneListener listener) {
        SharedPrefsHelper spHelper = SharedPrefsHelper.getInstance(context);
        // Falls back to an empty string when nothing was ever cached, so listeners must treat ""
        // as no number.
        String phone = spHelper.getString("key_zixun_phone_number", "");
        if (listener != null) {
            listener.onPhoneLoaded(phone);
        }
    }

    public interface ConsultPhoneListener {
        void onPhoneLoaded(String phoneNumber);
    }
}
