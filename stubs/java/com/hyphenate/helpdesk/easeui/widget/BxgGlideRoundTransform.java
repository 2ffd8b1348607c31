/*
 * Rounded-corner Glide transformation used by the chat avatars. Its source is not in the first
 * commit; written for this project from its use (new BxgGlideRoundTransform(context, radiusDp)).
 */
package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class BxgGlideRoundTransform extends BitmapTransformation {
    private final int radiusPx;

    public BxgGlideRoundTransform(Context context, int radiusDp) {
        this.radiusPx = Math.round(radiusDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radiusPx);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BxgGlideRoundTransform && ((BxgGlideRoundTransform) o).radiusPx == radiusPx;
    }

    @Override
    public int hashCode() {
        return BxgGlideRoundTransform.class.getName().hashCode() + radiusPx;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((BxgGlideRoundTransform.class.getName() + radiusPx).getBytes(StandardCharsets.UTF_8));
    }
}
