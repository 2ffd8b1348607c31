/* Stand-in for the CC live SDK, written for this project: the view a video call with the teacher renders in. */
package com.bokecc.sdk.mobile.live.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class CCRTCRender extends SurfaceView {
    public CCRTCRender(Context context) {
        super(context);
    }

    public CCRTCRender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
