/*
 * Drives a payment checkout against a remote gateway through four asynchronous requests and
 * reports each outcome through one listener. checkPayment posts the caller's signed parameters
 * and, on success, chains into requestCheckout, which turns the reply into an OrderInfo with its
 * list of payment methods for onCheckout. The caller then passes that OrderInfo and a chosen
 * method to pay, whose PaymentChannel goes to onPayResult, and hands that channel to
 * queryPayResult, whose PaymentParams go to the other onPayResult. Every response is read the same
 * way: status 200 builds the result, 302 means the session expired, and anything else, or any
 * exception, becomes onRequestFailed with a code.
 */
package com.valronex.paymentsdk.utils;

import com.valronex.paymentsdk.entity.OrderInfo;
import com.valronex.paymentsdk.entity.PaymentChannel;
import com.valronex.paymentsdk.entity.PaymentDetail;
import com.valronex.paymentsdk.entity.PaymentMethodInfo;
import com.valronex.paymentsdk.model.PaymentParams;
import com.valronex.paymentsdk.model.PaymentResult;
import com.valronex.paymentsdk.utils.http.HttpUtil;
import com.valronex.paymentsdk.wx.WxPayParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 支付核心业务api
 */

public class CheckoutApi {

    /**
     * 支付业务监听接口
     */
    public interface CheckoutListener {


        /**
         * Delivered after the checkout request succeeds; pay reads its appid, orderId, sign and
         * client fields, so this object is what pay takes back.
         */
        void onCheckout(OrderInfo orderInfo);

        /**
         * Delivered by pay; the channel's extra holds a String for ALIPAY_APP or a WxPayParams for
         * WEIXIN_APP, and the channel is the input queryPayResult reads.
         */
        void onPayResult(PaymentChannel paymentChannel);


        /**
         * Delivered by queryPayResult with the appid, sign and url from the server's result
         * object.
         */
        void onPayResult(PaymentParams params);


        /**
         * Called when any of the four requests answers with status 302.
         */
        void onSessionExpired();

        /**
         * 请求失败
         * @param paymentResult 错误码与错误信息
         */
        void onRequestFailed(PaymentResult paymentResult);
    }

    /**
     * Read when each response arrives, not when the request starts, so a listener set or cleared
     * while a request is in flight decides who hears about it; when null, every outcome is dropped
     * silently.
     */
    private CheckoutListener listener;

    public void setListener(CheckoutListener listener) {
        this.listener = listener;
    }

    /**
     * 发起结算,获取结算信息
     */
    public void checkPayment(PaymentParams paymentParams) {

        // The url is used twice: Base64-encoded in the form body, and unencoded as the address the
        // request is posted to.
        String encodeUrl = Base64Utils.encodeString(paymentParams.getUrl());
        Map<String, String> param = new HashMap<>();
        param.put("url", encodeUrl);
        param.put("sign", paymentParams.getSign());
        param.put("appid", paymentParams.getAppId());

        // HttpUtil.post starts an AsyncTask, so these callbacks arrive later on the main thread
        // and checkPayment returns before any result exists.
        HttpUtil.post(paymentParams.getUrl(), param, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // optInt yields 0 when status is missing or not a number, so such a reply
                    // falls through to the failure branch with code 6757.
                    int code = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (200 == code) {
                        // If result is absent, data is null and the next call throws; the catch
                        // below then reports 6755 instead of letting the exception escape.
                        JSONObject data = jsonObject.optJSONObject("result");
                        PaymentDetail paymentDetail = new PaymentDetail();
                        paymentDetail.setAppId(data.optString("appid"));
                        paymentDetail.setClientIp(data.optString("clientIp"));
                        paymentDetail.setClientTypeCode(data.optString("clientTypeCode"));
                        paymentDetail.setBankCard(data.optString(""));
                        paymentDetail.setOrderId(data.optString("orderId"));
                        paymentDetail.setSign(data.optString("sign"));

                        // Success here does not notify the listener; it starts the second request,
                        // and only that one reports onCheckout.
                        requestCheckout(paymentDetail);
                    } else if (302 == code) {
                        if (null != listener) {
                            listener.onSessionExpired();
                        }
                    } else {
                        if (null != listener) {
                            // Any status other than 200 or 302 passes the server's message through
                            // with code 6757.
                            listener.onRequestFailed(new PaymentResult(6757, message));
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the reply, such as a missing result object, is
                    // reported as 6755 with an empty message.
                    if (null != listener) {
                        listener.onRequestFailed(new PaymentResult(6755, ""));
                    }
                }
            }

            // Transport failures and replies that are not valid JSON arrive here and are reported
            // as 6752.
            @Override
            public void onError(Exception e) {
                if (null != listener) {
                    listener.onRequestFailed(new PaymentResult(6752, ""));
                }
            }
        });

    }

    /**
     * Posts the fields extracted by checkPayment to the checkout endpoint on the configured
     * gateway and converts the result into an OrderInfo.
     */
    private void requestCheckout(PaymentDetail paymentDetail) {
        Map<String, String> param = new HashMap<>();

        param.put("appid", paymentDetail.getAppId());
        param.put("orderId", paymentDetail.getOrderId());
        param.put("", paymentDetail.getBankCard());
        param.put("clientIp", paymentDetail.getClientIp());
        param.put("clientTypeCode", paymentDetail.getClientTypeCode());
        param.put("sign", paymentDetail.getSign());

        HttpUtil.post(HttpUtil.buildUrl("/checkout/app/checkout"), param, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    //请求成功
                    if (200 == code) {
                        JSONObject data = jsonObject.optJSONObject("result");
                        OrderInfo orderInfo = new OrderInfo();
                        orderInfo.setAppId(data.optString("appid"));
                        orderInfo.setSign(data.optString("sign"));
                        orderInfo.setClientIp(data.optString("clientIp"));
                        orderInfo.setClientTypeCode(data.optString("clientTypeCode"));
                        // Numeric fields default to 0.0 when absent or non-numeric. The server
                        // keys differ from the setters: currentPrice fills totalAmount,
                        // totalAmount fills couponAmount, lowestPortionPrice fills minPayAmount
                        // and portionPrice fills paidAmount.
                        orderInfo.setTotalAmount(data.optDouble("currentPrice", 0.0));
                        orderInfo.setDiscountAmount(data.optDouble("discountAmount", 0.0));
                        orderInfo.setMinPayAmount(data.optDouble("lowestPortionPrice", 0.0));
                        orderInfo.setCouponAmount(data.optDouble("totalAmount", 0.0));
                        orderInfo.setProductName(data.optString(""));
                        orderInfo.setProductDesc(data.optString("orderDesc"));
                        orderInfo.setOrderId(data.optString("orderId"));
                        orderInfo.setOriginalPrice(data.optDouble("originalPrice", 0.0));
                        orderInfo.setPaidAmount(data.optDouble("portionPrice", 0.0));
                        // The currency field is filled from the server's productName key.
                        orderInfo.setCurrency(data.optString("productName"));

                        List<PaymentMethodInfo> paymentMethods = new ArrayList<>();
                        // The list is attached before it is filled, so entries added in the loop
                        // below are visible through orderInfo.
                        orderInfo.setPaymentMethods(paymentMethods);
                        JSONArray paymentMethodList = data.optJSONArray("paymentMethodList");
                        // A reply without paymentMethodList makes optJSONArray return null;
                        // length() then throws and the whole checkout is reported as 6755. An
                        // empty array gives an OrderInfo with no methods.
                        for (int i = 0; i < paymentMethodList.length(); i++) {
                            JSONObject methodObj = paymentMethodList.optJSONObject(i);
                            PaymentMethodInfo paymentMethodInfo = new PaymentMethodInfo();
                            // Each entry is added before its fields are set; an entry that is not
                            // an object makes methodObj null and aborts the loop through the same
                            // catch.
                            paymentMethods.add(paymentMethodInfo);
                            paymentMethodInfo.setClientTypeId(methodObj.optInt("clientTypeId"));
                            paymentMethodInfo.setCode(methodObj.optString("code"));
                            paymentMethodInfo.setCreateDate(methodObj.optString("createDate"));
                            paymentMethodInfo.setCreator(methodObj.optString("creator"));
                            paymentMethodInfo.setDeleted(methodObj.optInt("delete"));
                            paymentMethodInfo.setMethodId(methodObj.optInt(""));
                            paymentMethodInfo.setDivideSupported(methodObj.optInt("isDivideSupported"));
                            paymentMethodInfo.setLogoUrl(methodObj.optString("logoUrl"));
                            paymentMethodInfo.setModifier(methodObj.optString("modifier"));
                            paymentMethodInfo.setMwLogoUrl(methodObj.optString("mwLogoUrl"));
                            paymentMethodInfo.setMethodName(methodObj.optString("name"));
                            paymentMethodInfo.setStatus(methodObj.optString("status"));
                            paymentMethodInfo.setUpdateDate(methodObj.optString("updateDate"));
                        }

                        if (null != listener) {
                            listener.onCheckout(orderInfo);
                        }
                    } else if (302 == code) {
                        if (null != listener) {
                            listener.onSessionExpired();
                        }
                    } else {
                        if (null != listener) {
                            listener.onRequestFailed(new PaymentResult(6757, message));
                        }
                    }
                } catch (Exception e) {
                    if (null != listener) {
                        listener.onRequestFailed(new PaymentResult(6755, ""));
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                if (null != listener) {
                    listener.onRequestFailed(new PaymentResult(6752, ""));
                }
            }
        });
    }

    /**
     * 结算支付
     *
     * @param orderInfo         结算支付信息
     * @param paymentMethodCode 选中的 支付方式code
     * @param isPortionPay      是否为部分支付
     * @param destPay           目标支付
     */
    public void pay(OrderInfo orderInfo, String paymentMethodCode, boolean isPortionPay, String destPay) {
        // Reuses the identity fields that requestCheckout copied into orderInfo, then adds the
        // chosen method and payment options.
        Map<String, String> param = new HashMap<>();

        param.put("appid", orderInfo.getAppId());
        param.put("orderId", orderInfo.getOrderId());
        param.put("", orderInfo.getProductName());
        param.put("clientIp", orderInfo.getClientIp());
        param.put("clientTypeCode", orderInfo.getClientTypeCode());
        param.put("sign", orderInfo.getSign());

        param.put("paymentMethodCode", paymentMethodCode);
        // The flag travels as the string "1" or "0"; a null paymentMethodCode or destPay becomes
        // an empty value in the form body.
        param.put("isPortionPay", isPortionPay ? "1" : "0");
        param.put("destPay", destPay);

        HttpUtil.post(HttpUtil.buildUrl(HttpUtil.payPath), param, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    int code = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    //请求成功
                    if (200 == code) {
                        JSONObject data = jsonObject.optJSONObject("result");
                        // The method code the server returns, not the one requested, decides how
                        // requestContent is read.
                        String methodCode = data.optString("paymentMethodCode");
                        PaymentChannel paymentChannel = new PaymentChannel();
                        paymentChannel.setAppId(data.optString("appid"));
                        paymentChannel.setOrderId(data.optString("orderId"));
                        paymentChannel.setChannelCode(methodCode);
                        paymentChannel.setSign(data.optString("sign"));
                        paymentChannel.setSubOrderId(data.optString("subOrderId"));
                        // For ALIPAY_APP requestContent is kept as a string; for WEIXIN_APP it is
                        // an object whose keys are copied into WxPayParams; for any other code
                        // extra is not set and the channel is still delivered.
                        if ("ALIPAY_APP".equals(methodCode)) {
                            paymentChannel.setExtra(data.optString("requestContent"));
                        } else if ("WEIXIN_APP".equals(methodCode)) {
                            // If requestContent is not an object, content is null and the reply is
                            // reported as 6755.
                            JSONObject content = data.optJSONObject("requestContent");
                            WxPayParams wxPayParams = new WxPayParams();
                            wxPayParams.setAppId(content.optString("appid"));
                            wxPayParams.setNonceStr(content.optString("noncestr"));
                            wxPayParams.setPackageValue(content.optString("package"));
                            wxPayParams.setPartnerId(content.optString("partnerid"));
                            wxPayParams.setPrepayId(content.optString("prepayid"));
                            wxPayParams.setSign(content.optString("sign"));
                            wxPayParams.setTimestamp(content.optString("timestamp"));
                            paymentChannel.setExtra(wxPayParams);
                        }
                        if (null != listener) {
                            listener.onPayResult(paymentChannel);
                        }
                    } else if (302 == code) {
                        if (null != listener) {
                            listener.onSessionExpired();
                        }
                    } else {
                        if (null != listener) {
                            listener.onRequestFailed(new PaymentResult(6757, message));
                        }
                    }
                } catch (Exception e) {
                    if (null != listener) {
                        listener.onRequestFailed(new PaymentResult(6755, ""));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                if (null != listener) {
                    listener.onRequestFailed(new PaymentResult(6752, ""));
                }
            }
        });
    }

    /**
     * 查询支付结果
     */
    public void queryPayResult(PaymentChannel paymentChannel) {
        // Identifies the payment by the appid, orderId, subOrderId and sign that pay stored in the
        // channel.
        Map<String, String> param = new HashMap<>();
        param.put("appid", paymentChannel.getAppId());
        param.put("orderId", paymentChannel.getOrderId());
        param.put("subOrderId", paymentChannel.getSubOrderId());
        param.put("sign", paymentChannel.getSign());

        HttpUtil.post(HttpUtil.buildUrl(HttpUtil.resultPath), param, new HttpUtil.HttpCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                try {
                    int code = jsonObject.optInt("status");
                    String message = jsonObject.optString("message");
                    if (200 == code) {
                        PaymentParams paymentParams = new PaymentParams();

                        JSONObject data = jsonObject.optJSONObject("result");
                        paymentParams.setAppId(data.optString("appid"));
                        paymentParams.setSign(data.optString("sign"));
                        // The appid, sign and url set here are exactly the three fields
                        // checkPayment reads from a PaymentParams.
                        paymentParams.setUrl(data.optString("url"));

                        if (null != listener) {
                            listener.onPayResult(paymentParams);
                        }
                    } else if (302 == code) {
                        if (null != listener) {
                            listener.onSessionExpired();
                        }
                    } else {
                        if (null != listener) {
                            listener.onRequestFailed(new PaymentResult(6757, message));
                        }
                    }
                } catch (Exception e) {
                    if (null != listener) {
                        listener.onRequestFailed(new PaymentResult(6755, ""));
                    }
                }

            }

            @Override
            public void onError(Exception e) {
                if (null != listener) {
                    listener.onRequestFailed(new PaymentResult(6752, ""));
                }
            }
        });
    }
}
