/* Stand-in for the CC live SDK, written for this project: the view the live stream plays in (it stays black). */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class HDMediaView extends FrameLayout {
    public HDMediaView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }
}
