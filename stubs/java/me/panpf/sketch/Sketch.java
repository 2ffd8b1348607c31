/* Stand-in for the Sketch image library, written for this project: the entry point; loading goes to Glide. */
package me.panpf.sketch;

import android.content.Context;

public class Sketch {
    private final Context context;

    private Sketch(Context context) {
        this.context = context;
    }

    public static Sketch with(Context context) {
        return new Sketch(context);
    }

    /** Prepares showing a drawable resource in the view; commit() shows it. */
    public DisplayHelper displayFromResource(int drawableResId, SketchImageView view) {
        return new DisplayHelper(context, drawableResId, view);
    }
}
