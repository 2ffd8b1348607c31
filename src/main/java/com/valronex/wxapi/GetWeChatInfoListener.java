package com.valronex.wxapi;

/**
 * Kept by MyApplication.loginWx while a WeChat sign-in request is out.
 */
public interface GetWeChatInfoListener {
}
