// Stand-in written for this project for PhotoView's tap listener (PhotoView is not served).
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    /** A tap on the view at (x, y). */
    void onViewTap(View view, float x, float y);
}
