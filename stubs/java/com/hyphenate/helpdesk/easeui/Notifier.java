/* Stand-in for the Easemob chat UI kit, written for this project: keeps the app's notification texts. */
package com.hyphenate.helpdesk.easeui;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.Message;

public class Notifier {
    private final Context context;
    private NotificationInfoProvider notificationInfoProvider;

    Notifier(Context context) {
        this.context = context;
    }

    public void setNotificationInfoProvider(NotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    public interface NotificationInfoProvider {
        String getDisplayedText(Message message);

        String getLatestText(Message message, int fromUsersNum, int messageNum);

        String getTitle(Message message);

        int getSmallIcon(Message message);

        Intent getLaunchIntent(Message message);
    }
}
