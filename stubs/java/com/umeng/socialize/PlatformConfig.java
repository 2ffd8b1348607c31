/* Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;

/** The app id and key registered for each platform. */
public class PlatformConfig {

    private static final EnumMap<SHARE_MEDIA, APPIDPlatform> PLATFORMS = new EnumMap<>(SHARE_MEDIA.class);

    static {
        for (SHARE_MEDIA media : SHARE_MEDIA.values()) {
            PLATFORMS.put(media, new APPIDPlatform(media));
        }
    }

    public static void setQQZone(String appId, String appKey) {
        set(SHARE_MEDIA.QQ, appId, appKey);
    }

    public static void setWeixin(String appId, String appSecret) {
        set(SHARE_MEDIA.WEIXIN, appId, appSecret);
        set(SHARE_MEDIA.WEIXIN_CIRCLE, appId, appSecret);
    }

    /**
     * The redirectUrl argument is ignored in this stub, unlike the Umeng social SDK, which keeps
     * it with the Sina platform's key and secret.
     */
    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        set(SHARE_MEDIA.SINA, appKey, appSecret);
    }

    private static synchronized void set(SHARE_MEDIA media, String appId, String appKey) {
        APPIDPlatform platform = PLATFORMS.get(media);
        platform.appId = appId;
        platform.appkey = appKey;
    }

    public static synchronized Platform getPlatform(SHARE_MEDIA media) {
        return PLATFORMS.get(media);
    }

    public interface Platform {
        SHARE_MEDIA getName();
    }

    public static class APPIDPlatform implements Platform {
        private final SHARE_MEDIA media;
        public String appId = "";
        public String appkey = "";

        APPIDPlatform(SHARE_MEDIA media) {
            this.media = media;
        }

        @Override
        public SHARE_MEDIA getName() {
            return media;
        }
    }
}
