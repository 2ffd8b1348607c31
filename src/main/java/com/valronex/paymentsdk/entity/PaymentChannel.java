package com.valronex.paymentsdk.entity;

/**
 * The gateway's answer to /checkout/app/pay: the method code and its request content (extra). CheckoutApi
 * keeps the appid, order id, sign and sub-order id in channelId, channelName, iconUrl and description.
 */
public class PaymentChannel {
    private String channelId;
    private String channelName;
    private String channelCode;
    private String iconUrl;
    private String description;
    private Object extra;

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
