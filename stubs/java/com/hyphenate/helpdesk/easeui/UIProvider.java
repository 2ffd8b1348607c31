/* Stand-in for the Easemob chat UI kit, written for this project: holds the notifier. */
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {
    private static final UIProvider instance = new UIProvider();
    private Notifier notifier;

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        notifier = new Notifier(context.getApplicationContext());
    }

    public Notifier getNotifier() {
        return notifier;
    }
}
