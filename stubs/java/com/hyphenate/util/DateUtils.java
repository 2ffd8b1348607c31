/* Stand-in for the Easemob SDK's date helper, written for this project. */
package com.hyphenate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /** A message time as shown in lists: "yyyy-MM-dd HH:mm" in local time. */
    public static String getTimestampString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
