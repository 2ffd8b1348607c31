/* Stand-in for the Easemob chat UI kit, written for this project: holds the notifier and the profile provider. */
package com.hyphenate.helpdesk.easeui;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.Message;

public class UIProvider {
    private static final UIProvider instance = new UIProvider();
    private Notifier notifier;
    private UserProfileProvider userProfileProvider;

    public static UIProvider getInstance() {
        return instance;
    }

    public void init(Context context) {
        notifier = new Notifier(context.getApplicationContext());
    }

    public Notifier getNotifier() {
        return notifier;
    }

    public void setUserProfileProvider(UserProfileProvider provider) {
        userProfileProvider = provider;
    }

    public UserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    /** Fills in the nickname and avatar shown next to a chat message. */
    public interface UserProfileProvider {
        void setNickAndAvatar(Context context, Message message, ImageView imageView, TextView textView);
    }
}
