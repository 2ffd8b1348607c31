package com.valronex.view.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.valronex.common.listener.OnFragmentReadyListener;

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

    /** Calls the listener each time a page sends the ready broadcast; the receiver lives as long as the context. */
    public static void register(Context context, final OnFragmentReadyListener listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                listener.onReady();
            }
        }, new IntentFilter(ACTION_FRAGMENT_READY));
    }
}
