package com.valronex.paymentsdk.wx;

import android.content.Context;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay through the WeChat open SDK: checks the WeChat app and sends the pay request. The answer comes
 * back to the app's WXPayEntryActivity, which sends the local broadcast payment_action_wx_pay_over.
 */
public class WxPayManager {
    private final IWXAPI api;

    private WxPayManager(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        api.registerApp(appId);
    }

    public static WxPayManager create(Context context, String appId) {
        return new WxPayManager(context, appId);
    }

    public boolean isWxInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean isPaySupported() {
        return api.getWXAppSupportAPI() >= Build.PAY_SUPPORTED_SDK_INT;
    }

    public boolean pay(WxPayParams params) {
        PayReq req = new PayReq();
        req.appId = params.getAppId();
        req.partnerId = params.getPartnerId();
        req.prepayId = params.getPrepayId();
        req.nonceStr = params.getNonceStr();
        req.timeStamp = params.getTimestamp();
        req.packageValue = params.getPackageValue();
        req.sign = params.getSign();
        return api.sendReq(req);
    }
}
