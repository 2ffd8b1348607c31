/*
 * Stand-in for the Easemob chat UI kit, written for this project: keeps the app's notification
 * texts and the last message it was asked to announce (no sound, vibration or system notification).
 */
package com.hyphenate.helpdesk.easeui;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.Message;

public class Notifier {
    private final Context context;
    private NotificationInfoProvider notificationInfoProvider;
    private Message lastNotified;
    private int alertCount;

    Notifier(Context context) {
        this.context = context;
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    public NotificationInfoProvider getNotificationInfoProvider() {
        return notificationInfoProvider;
    }

    /** Alerts the user of a message; the stand-in only counts the alerts. */
    public void viberateAndPlayTone(Message message) {
        alertCount++;
    }

    /** Announces a new message while the app is in the background; the stand-in keeps it. */
    public void onNewMsg(Message message) {
        lastNotified = message;
    }

    public Message getLastNotifiedMessage() {
        return lastNotified;
    }

    public int getAlertCount() {
        return alertCount;
    }

    public interface NotificationInfoProvider {
        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        String getTitle(Message message);

        int getSmallIcon(Message message);

        Intent getLaunchIntent(Message message);
    }
}
