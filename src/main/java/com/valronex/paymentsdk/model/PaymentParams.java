package com.valronex.paymentsdk.model;

import java.io.Serializable;

/**
 * What the app hands the checkout: the gateway's app id, the order's sign and the order's checkout url
 * (PayInfos appid, sign, url). PaymentActivity gets it as the extra EXTRA_PAYMENT_PARAMS.
 */
public class PaymentParams implements Serializable {
    private String appId;
    private String sign;
    private String url;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
