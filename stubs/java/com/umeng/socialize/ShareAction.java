/* Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project: nothing is shared. */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * One share. share() reports onStart and then, on the main looper, onResult, as if the platform's
 * app had taken it; the last share is kept so that a test can read it.
 */
public class ShareAction {

    private static ShareAction lastShared;

    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        synchronized (ShareAction.class) {
            lastShared = this;
        }
        if (listener != null) {
            listener.onStart(platform);
            UMShareAPI.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(platform);
                }
            });
        }
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    /** The UMWeb or UMImage shared. */
    public Object getMedia() {
        return media;
    }

    public static synchronized ShareAction getLastShared() {
        return lastShared;
    }
}
