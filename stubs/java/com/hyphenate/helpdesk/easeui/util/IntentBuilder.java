/* Stand-in for the Easemob chat UI kit, written for this project: builds the intent of a chat screen. */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

public class IntentBuilder {
    private final Context context;
    private final Intent intent = new Intent();

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setServiceIMNumber(String imNumber) {
        intent.putExtra("im_number", imNumber);
        return this;
    }

    public IntentBuilder setTitleName(String title) {
        intent.putExtra("title", title);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        intent.putExtra("show_nick", showUserNick);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
