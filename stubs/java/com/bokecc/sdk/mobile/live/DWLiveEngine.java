/* Stand-in for the CC live SDK's engine, written for this project: it only records that it was set up. */
package com.bokecc.sdk.mobile.live;

import android.content.Context;

public class DWLiveEngine {
    private static DWLiveEngine instance;
    public static void init(Context context, boolean printLog, boolean isHttps) {
        if (instance == null) {
            instance = new DWLiveEngine();
        }
    }

    public static DWLiveEngine getInstance() {
        return instance;
    }

    public void onTerminate() {
        instance = null;
    }
}
