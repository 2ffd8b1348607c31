package com.valronex.view.helper;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the screens that wait for a page to be ready that it now is: bind sends the ready broadcast
 * once the page's views and adapter exist.
 */
public class FragmentRefreshHelper {
    public static final String ACTION_FRAGMENT_READY = "valronex.fragment.ready";

    public static void bind(Context context) {
        if (context != null) {
            context.sendBroadcast(new Intent(ACTION_FRAGMENT_READY));
        }
    }
}
