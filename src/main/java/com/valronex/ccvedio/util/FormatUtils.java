/*
 * Stateless helpers that turn raw numbers and strings into display text: number parsing with
 * fallbacks, byte sizes, download speed, playback duration and dp-to-pixel conversion.
 */
package com.valronex.ccvedio.util;

import android.content.Context;

/**
 * 格式化相关
 */

public class FormatUtils {

    public static final int INVALID_VALUE = -1;

    /**
     * Returns -1 for null or unparseable input, which cannot be told apart from a real -1.
     */
    public static int parseInt(String value) {
        int result = INVALID_VALUE;
        try {
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * Unlike parseInt, the fallback here is 0.
     */
    public static long parseLong(String value) {
        long result = 0;
        try {
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * 文件大小格式化
     */
    public static String formatSize(long size) {

        // Bytes to megabytes with two decimals and no unit, for example 1572864 gives 1.50. The
        // decimal separator follows the default locale.
        return String.format("%.2f", size / 1024.0 / 1024.0);

    }

    /**
     * 下载速度格式化
     */
    public static String formatSpeed(int diffSecond, long diffSize) {

        if (diffSecond <= 0) {
            return String.format("%sB/s", 0);
        }

        // Integer division truncates at every step. For example, 3145728 bytes over 2 s gives
        // 1572864 B/s, which becomes 1536 KB and then prints as 1M/s.
        long speed = diffSize / diffSecond;

        if (speed < 0) {
            return String.format("%sB/s", 0);
        }

        // 下载速度<1KB/s
        if (speed < 1024) {
            return String.format("%sB/s", speed);
        }

        // 下载速度>=1KB/s并且<1M/s
        long speedKB = speed / 1024;
        if (speedKB < 1024) {
            return String.format("%sKB/s", speedKB);
        }

        // 下载速度>=1M/s
        long speedMB = speedKB / 1024;

        return String.format("%sM/s", speedMB);
    }

    /**
     * 时长格式化
     */
    public static String formatDuration(int duration) {

        // Input is in milliseconds, and the hour part appears only when nonzero. For example,
        // 3725000 gives h=1, m=2, s=5, printed as 01:02:05, while 65000 gives 01:05.
        String timeFormat = "";

        // 视频秒数
        int durationSecond = duration / 1000;

        // 视频时长计算
        int h = durationSecond / 3600;
        int secondsAfterHours = durationSecond - h * 3600;
        int m = secondsAfterHours / 60;
        int s = secondsAfterHours - m * 60;

        if (h < 10) {
            if (h > 0) {
                timeFormat += "0" + h + ":";
            }
        } else {
            timeFormat += h + ":";
        }

        if (m < 10) {
            timeFormat += "0" + m + ":";
        } else {
            timeFormat += m + ":";
        }

        if (s < 10) {
            timeFormat += "0" + s;
        } else {
            timeFormat += s;
        }

        return timeFormat;

    }

    /**
     * android中dp/px转换代码
     *
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel instead of
        // truncating.
        return (int) (dp * density + 0.5f);
    }
}
