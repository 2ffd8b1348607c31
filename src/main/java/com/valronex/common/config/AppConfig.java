package com.valronex.common.config;

/**
 * App-wide settings. WX_APP_ID is the WeChat app id, the same placeholder MyApplication registers
 * with the WeChat SDK.
 */
public class AppConfig {
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
}
