/*
 * Copies text to the system clipboard and shows an optional confirmation toast.
 */
package com.valronex.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

/**
 * Puts text on the clipboard and shows a short message.
 */
public class ClipboardUtils {

    public static void copyText(Context context, String text, String message) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        // A null text is copied as "".
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        // A null or empty message copies without a toast.
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(context, message);
        }
    }
}
