/* Stand-in for the Easemob chat UI kit, written for this project: a message's one-line digest and file helpers. */
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CommonUtils {
    /** A text message's text; other kinds are named in brackets ("[image]"). */
    public static String getMessageDigest(Message message, Context context) {
        if (message.getType() == Message.Type.TXT) {
            return message.body() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.body()).getMessage() : "";
        }
        return "[" + message.getType().name().toLowerCase() + "]";
    }

    public static String stringToMD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, hash));
        } catch (Exception e) {
            return String.valueOf(String.valueOf(text).hashCode());
        }
    }

    /** The MIME type of a file extension ("pdf" gives "application/pdf"); unknown ones give any type. */
    public static String getMap(String extension) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension == null ? "" : extension.toLowerCase());
        return type == null ? "*/*" : type;
    }

    /** Opens the file in an app that views its type. */
    public static void openFileEx(File file, String mimeType, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(Uri.fromFile(file), mimeType);
        context.startActivity(intent);
    }
}
