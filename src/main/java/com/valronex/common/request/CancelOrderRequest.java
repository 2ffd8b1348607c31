/*
 * Cancels an order by POSTing its number with type "1" through XRequest and reports one boolean
 * per outcome to CancelOrderCallback. The order number is passed back with the result so a single
 * listener can track several orders. Only a reply whose "success" flag is true reports true. A
 * transport failure, the offline case and a false or absent flag all report false.
 */
package com.valronex.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 取消订单
 */
public class CancelOrderRequest {

    /**
     * 取消订单
     */
    public static void cancelOrder(Context context, final String orderNo, final CancelOrderCallback callback) {
        HashMap<String, String> cancelOrderParams = new HashMap<>();
        cancelOrderParams.put("type", "1");
        cancelOrderParams.put("orderNo", orderNo);
        XRequest.post(context, XRequest.CANCEL_ORDER_URI, cancelOrderParams, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // An empty body counts as failure and returns before the flag is read.
                if (TextUtils.isEmpty(jsonObject.toString())) {
                    if (callback != null) {
                        callback.onCancelResult(false, orderNo);
                    }
                    return;
                }
                // optBoolean yields false when "success" is absent, so such replies also take the
                // failure branch.
                if (jsonObject.optBoolean("success")) {
                    if (callback != null) {
                        callback.onCancelResult(true, orderNo);
                    }
                } else {
                    if (callback != null) {
                        callback.onCancelResult(false, orderNo);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (callback != null) {
                    callback.onCancelResult(false, orderNo);
                }
            }

            @Override
            public void onStart() {
                // XRequest calls onStart only for the offline case, so this reports false for a
                // request that was never sent.
                super.onStart();
                if (callback != null) {
                    callback.onCancelResult(false, orderNo);
                }
            }
        });
    }

    public interface CancelOrderCallback {
        /**
         * 取消订单回调
         */
        void onCancelResult(boolean isSuccess, String orderNo);
    }
}
