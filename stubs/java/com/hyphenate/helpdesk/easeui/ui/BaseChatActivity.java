/* Stand-in for the Easemob chat UI kit, written for this project: base of the chat screen. */
package com.hyphenate.helpdesk.easeui.ui;

import androidx.fragment.app.FragmentActivity;

public class BaseChatActivity extends FragmentActivity {
    /** True while a chat screen is in the foreground. */
    public static boolean isInChatActivity = false;

    @Override
    protected void onResume() {
        super.onResume();
        isInChatActivity = true;
    }

    @Override
    protected void onPause() {
        isInChatActivity = false;
        super.onPause();
    }
}
