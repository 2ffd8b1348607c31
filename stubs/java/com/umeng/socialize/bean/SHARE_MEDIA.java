/* Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize.bean;

/** The platforms the app signs in with or shares to. */
public enum SHARE_MEDIA {
    QQ,
    WEIXIN,
    WEIXIN_CIRCLE,
    SINA
}
