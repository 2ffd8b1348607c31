/*
 * Sizes and centers a preview image so it fits inside a screen-relative box while keeping the
 * video's aspect ratio. The box depends on orientation from the application context. The computed
 * layout is applied on the UI thread.
 */
package com.valronex.ccvedio.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valronex.common.XApplication;

/**
 * 布局相关
 */

public class LayoutUtils {

    /**
     * Any orientation other than landscape, including undefined, counts as portrait.
     */
    public static boolean isPortrait() {
        return XApplication.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void layoutImageView(Activity activity, WindowManager wm, final ImageView imageView, int videoWidth, int videoHeight) {

        // Prevents division by zero in the ratio step.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }

        int maxWidth = wm.getDefaultDisplay().getWidth();
        int maxHeight = wm.getDefaultDisplay().getHeight();

        if (isPortrait()) {
            // The portrait box uses the full width and 2/5 of the height. The landscape box uses
            // 60% of each.
            maxHeight = maxHeight * 2 / 5;
        } else {
            maxWidth = maxWidth * 6 / 10;
            maxHeight = maxHeight * 6 / 10;
        }

        int width;
        int height;

        float widthRatio = (float) maxWidth / videoWidth;
        float heightRatio = (float) maxHeight / videoHeight;

        // The smaller ratio wins so both sides fit. For example, on a 1080x1920 portrait screen
        // the box is 1080x768. A 1280x720 video then has ratios 0.84 and 1.07, which gives
        // 1080x607.
        if (widthRatio > heightRatio) {
            // 按height的最大比例缩放
            height = maxHeight;
            width = (int) (videoWidth * heightRatio);
        } else {
            // 按width的最大比例缩放
            width = maxWidth;
            height = (int) (videoHeight * widthRatio);
        }

        final RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(width, height);

        imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Posting to the UI thread lets this method be called from a background thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setLayoutParams(imageLayoutParams);
            }
        });
    }

}
