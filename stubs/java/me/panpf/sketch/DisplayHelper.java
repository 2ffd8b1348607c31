/* Stand-in for the Sketch image library, written for this project: one pending display request. */
package me.panpf.sketch;

import android.content.Context;

import com.bumptech.glide.Glide;

public class DisplayHelper {
    private final Context context;
    private final int drawableResId;
    private final SketchImageView view;
    private boolean decodeGif;

    DisplayHelper(Context context, int drawableResId, SketchImageView view) {
        this.context = context;
        this.drawableResId = drawableResId;
        this.view = view;
    }

    /** Plays a GIF image as an animation instead of its first frame. */
    public DisplayHelper decodeGifImage() {
        decodeGif = true;
        return this;
    }

    public void commit() {
        if (decodeGif) {
            Glide.with(context).asGif().load(drawableResId).error(drawableResId).into(view);
        } else {
            Glide.with(context).load(drawableResId).into(view);
        }
    }
}
