/* Stand-in for the Umeng social SDK (com.umeng.socialize), written for this project. */
package com.umeng.socialize.media;

import android.content.Context;

/** An image to share: a URL or a resource id. */
public class UMImage {

    public final String url;
    public final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }
}
