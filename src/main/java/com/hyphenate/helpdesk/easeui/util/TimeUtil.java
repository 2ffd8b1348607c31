/*
 * Static helpers that turn a millisecond count into a clock string, reformat a UTC ISO timestamp
 * into local month-day time, and parse a "yyyy-MM-dd HH:mm" string into a Date. Each call builds
 * its own SimpleDateFormat, so nothing is shared between calls.
 */
package com.hyphenate.helpdesk.easeui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    /**
     *
     * @param millisecond  毫秒
     * @return 00:00或00:00:00格式字符串
     */
    public static String formatMilliseconds(int millisecond) {
        long minutes =TimeUnit.MILLISECONDS.toMinutes(millisecond);;
        // Seconds left after the whole minutes; e.g. 3,725,000 ms gives 62 minutes and 3725 - 3720
        // = 5 seconds.
        long seconds =TimeUnit.MILLISECONDS.toSeconds(millisecond)-TimeUnit.MINUTES.toSeconds(minutes);
        if (minutes<60){
            return String.format("%02d:%02d", minutes, seconds);
        }else {
            // From 60 minutes up the format gains an hours field; 62 minutes becomes 1 hour and 2
            // minutes, giving "01:02:05".
            long hours=TimeUnit.MINUTES.toHours(minutes);
            long lastMinutes=minutes-TimeUnit.HOURS.toMinutes(hours);
            return String.format("%02d:%02d:%02d", hours,lastMinutes, seconds);

        }
    }

    public static String getImTimeString(String oldTime) {
        // The input must carry milliseconds and a literal Z; the Z is matched as text, so the UTC
        // zone has to be set explicitly on the next line.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd HH:mm");
        sdf2.setTimeZone(TimeZone.getDefault());

        try {
            return sdf2.format(sdf.parse(oldTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so callers get an empty string.
        return "";
    }

    /**
     * 字符串转date，解析失败时返回当前时间
     */
    public static Date getDateFromString(String dataString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(dataString);
            System.out.println(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Covers the parse-failure path, so callers never get null.
        if (date == null) {
            date = new Date();
        }

        return date;
    }
}
