/*
 * Stand-in for the Easemob chat UI kit, written for this project: builds the intent of a chat
 * screen (the kit's ChatActivity unless another target class is set).
 */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    private final Context context;
    private final Intent intent = new Intent();
    private Class<?> targetClass = ChatActivity.class;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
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

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        intent.putExtra("visitor_info", visitorInfo);
        return this;
    }

    public IntentBuilder setScheduleQueue(QueueIdentityInfo queueIdentityInfo) {
        intent.putExtra("queue_info", queueIdentityInfo);
        return this;
    }

    public Intent build() {
        intent.setClass(context, targetClass);
        return intent;
    }
}
