/* Stand-in for the Umeng push SDK (com.umeng.message), written for this project: no push service is reached. */
package com.umeng.message;

import android.content.Context;

/** Alias calls succeed at once and are remembered in memory. */
public class PushAgent {

    private static PushAgent instance;

    private String lastDeletedAlias;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Removes the alias of the given type and reports success to the callback. */
    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        lastDeletedAlias = alias;
        if (callback != null) {
            callback.onMessage(true, "");
        }
    }

    /** The alias of the last deleteAlias call, or null. */
    public String getLastDeletedAlias() {
        return lastDeletedAlias;
    }
}
