/* Stand-in for the Easemob helpdesk SDK's log, written for this project: hands on to android.util.Log. */
package com.hyphenate.helpdesk.util;

public class Log {
    public static void e(String tag, String message) {
        android.util.Log.e(tag, message);
    }
}
