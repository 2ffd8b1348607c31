/*
 * Two formatting helpers: millisecond durations to mm:ss or hh:mm:ss, and the current time in a
 * caller-supplied pattern using the default locale and time zone.
 */
package com.valronex.bxg_flutter_app.utils;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.concurrent.TimeUnit;

public class TimeUtil {
    /**
     * 将毫秒转换为时分秒
     * @param milliseconds 毫秒值
     * @return 00:00 或 00:00:00 格式
     */
    public static String formatMilliseconds(int milliseconds) {
        // 转换为分钟
        long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(milliseconds);
        // 剩余秒数 = 总秒数 - 总分钟对应的秒数
        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - (TimeUnit.MINUTES.toSeconds(totalMinutes));
        // Example: 3,725,000 ms is 62 minutes and 5 seconds, which reaches 60 and becomes
        // 01:02:05, while 59,999 ms gives 00:59; fractional seconds are truncated.
        if (totalMinutes < 60) {
            // 返回 00:00 格式
            return String.format("%02d:%02d", totalMinutes, seconds);
        } else {
            // 转换为小时
            long hours = TimeUnit.MINUTES.toHours(totalMinutes);
            // 分钟数需要减去小时部分对应的分钟数
            long minutes = totalMinutes - TimeUnit.HOURS.toMinutes(hours);
            // 返回 00:00:00 格式
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }
    }

    /**
     * 获得当前时间
     *
     * @param FORMAT
     * @return
     */
    public static String getCurrentDate(String FORMAT) {
        // An invalid pattern makes the SimpleDateFormat constructor throw, so callers get null.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT);
            return simpleDateFormat.format(new GregorianCalendar().getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
