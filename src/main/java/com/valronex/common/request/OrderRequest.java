/*
 * Creates orders and starts payment for existing ones through XRequest, reporting to an
 * OrderListener as PayInfos on success or as a status plus message on error. A single lazily
 * created instance serves callers and holds no request state. When the server answered, error
 * codes carry its own status. Otherwise they are local: -300 when onStart runs and -400 on
 * transport failure, so a caller can tell the three cases apart.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.PayInfos;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：订单相关网络请求
 */

public class OrderRequest {
    public static OrderRequest getInstance() {
        if (instance == null) {
            instance = new OrderRequest();
        }
        return instance;
    }

    public interface OrderListener {
        void onError(int status, String errorMsg);

        void onSuccess(PayInfos payInfos);
    }

    private static OrderRequest instance;

    private OrderRequest() {
    }

    /**
     * 提交订单
     */
    public void createOrder(final Context ctx, String key, String value, double totalAmount, final OrderListener l) {
        // 订单封装所需数据
        JSONObject orderObject = new JSONObject();
        // The order carries the total, a fixed orderFrom of 2 and payType of 0, and a courseCoupon
        // object holding the single key/value pair given; a JSONException here is only printed,
        // and whatever was filled in is still sent.
        try {
            orderObject.put("totalAmount", totalAmount);
            orderObject.put("orderFrom", 2);
            orderObject.put("payType", 0);

            // 优惠券
            JSONObject couponObject = new JSONObject();
            couponObject.put(key, value);
            orderObject.put("courseCoupon", couponObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HashMap<String, String> params = new HashMap<>();
        // The whole order travels as one string form field, orderStr.
        params.put("orderStr", orderObject.toString());

        XRequest.post(ctx, "uri_course_save_order2", params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (l != null) l.onError(-300, ctx.getString(R.string.not_network_tips));
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                int status = object.optInt("status");

                if (XRequest.STATUS_OK == status) {
                    JSONObject result = object.optJSONObject("result");
                    // A missing totalAmount reads as NaN, and 0 >= NaN is false, so such a reply
                    // takes the paid branch below.
                    double totalAmount = result.optDouble("totalAmount");
                    // Free orders (total 0 or below) get only the order number; appid, sign and
                    // url are not set in this branch.
                    if (0 >= totalAmount) {//首先判断是否为0
                        PayInfos payInfos = new PayInfos();
                        payInfos.orderSerialNo = result.optString("orderNo");
                        if (l != null) l.onSuccess(payInfos);
                    } else {//非0情况返回支付信息
                        PayInfos payInfos = new PayInfos();
                        payInfos.appid = result.optString("appid");
                        payInfos.sign = result.optString("sign");
                        payInfos.url = result.optString("url");
                        payInfos.orderSerialNo = result.optString("orderNo");

                        if (l != null) l.onSuccess(payInfos);
                    }
                } else {
                    // The server's own status is passed on, so a reply with status 500 reaches the
                    // caller as onError(500, message).
                    if (l != null) l.onError(object.optInt("status"), object.optString("message"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);

                if (l != null) l.onError(-400, "订单提交失败，请稍后重试！");
            }
        });
    }

    /**
     * 订单支付
     *
     * @param orderId   订单ID
     * @param orderNo   订单流水号
     * @param payType   支付方式
     */
    public void payOrder(final Context ctx, String orderId, String orderNo, String payType, final OrderListener l) {
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("orderNo", orderNo);
        params.put("payType", payType);
        // payTerminal is fixed at "2", while payType comes from the caller as a string.
        params.put("payTerminal", "2");

        XRequest.post(ctx, "uri_order_topay2", params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // Uses the same -300 code as createOrder, but with a fixed message instead of the
                // not-network resource.
                if (l != null) l.onError(-300, "网络异常，请稍后重试！");
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                int status = object.optInt("status");

                if (XRequest.STATUS_OK == status) {
                    JSONObject result = object.optJSONObject("result");
                    PayInfos payInfos = new PayInfos();
                    payInfos.appid = result.optString("appid");
                    payInfos.sign = result.optString("sign");
                    payInfos.url = result.optString("url");
                    payInfos.orderSerialNo = result.optString("orderNo");
                    if (l != null) l.onSuccess(payInfos);
                } else {
                    if (l != null) l.onError(object.optInt("status"), object.optString("message"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (l != null) l.onError(-400, "获取订单信息失败，请稍后重试！");
            }
        });
    }
}
