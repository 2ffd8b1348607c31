/*
 * Holds four payment strings, appid, orderSerialNo, sign and url, and toString prints all of them.
 */
package com.valronex.common.bean;

/**
 * @类描述 PayInfos
 */
public class PayInfos {

    public String appid;
    public String orderSerialNo;
    public String sign;
    public String url;

    @Override
    public String toString() {
        return "PayInfos{" +
                "appid='" + appid + '\'' +
                ", orderSerialNo='" + orderSerialNo + '\'' +
                ", sign='" + sign + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
