/*
 * Stand-in for the Easemob chat UI kit, written for this project: posts the system notification of
 * a new message with the texts and launch intent of the app's NotificationInfoProvider (no sound or
 * vibration; alerts are only counted).
 */
package com.hyphenate.helpdesk.easeui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;

public class Notifier {
    /** The id of the chat notification (one at a time, the newest message). */
    public static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "hx_chat_message";

    private final Context context;
    private NotificationInfoProvider notificationInfoProvider;
    private Message lastNotified;
    private int alertCount;

    Notifier(Context context) {
        this.context = context;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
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

    /**
     * Announces a new message: the provider's displayed text (else the message digest), its title
     * (else the app name), its small icon and its launch intent (else the app's launcher).
     */
    public void onNewMsg(Message message) {
        lastNotified = message;
        NotificationInfoProvider provider = notificationInfoProvider;
        String text = provider == null ? null : provider.getDisplayedText(message);
        if (text == null) {
            text = message.from() + ": " + CommonUtils.getMessageDigest(message, context);
        }
        String title = provider == null ? null : provider.getTitle(message);
        if (title == null) {
            title = String.valueOf(context.getPackageManager().getApplicationLabel(context.getApplicationInfo()));
        }
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        Intent launch = provider == null ? null : provider.getLaunchIntent(message);
        if (launch == null) {
            launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setTicker(text)
                .setAutoCancel(true)
                .setWhen(message.messageTime());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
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
