/* Stand-in for the Easemob chat UI kit, written for this project: a message's one-line digest. */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;

import com.hyphenate.chat.Message;

public class CommonUtils {
    public static String getMessageDigest(Message message, Context context) {
        return message.getType() == Message.Type.TXT ? "" : "[" + message.getType().name().toLowerCase() + "]";
    }
}
