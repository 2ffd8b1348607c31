/*
 * Static helpers that parse, format and shift dates with SimpleDateFormat and Calendar, and turn
 * timestamps into short Chinese relative labels. Most methods build a new formatter per call and
 * swallow failures, returning null, an empty string or the input, depending on the method. The
 * relative-label methods parse text in fullDateTimePattern. They rely on getDayDifference,
 * getHourDifference and getMinuteDifference, which compare calendar fields in the default time
 * zone rather than elapsed time. The shared formatter field is used here by formatSmartTime and
 * formatFullMillis, and the week, month and today helpers work from the current clock.
 */
package com.valronex.utils;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 对时间日期的一些处理及计算
 */
public class DateUtil {

    /**
     * Pattern strings for SimpleDateFormat; fullDateTimePattern is also the fixed input layout
     * that convertDateFormat and the relative-label methods parse.
     */
    public static String fullDateTimePattern = "yyyy-MM-dd HH:mm:ss";// 日期普通全样式,包括时刻
    public static String datePattern = "yyyy-MM-dd";
    public static String monthPattern = "yyyy-MM";// 月份样式
    public static String minutePattern = "yyyy-MM-dd HH:mm";
    public static String dotMinutePattern = "yyyy.MM.dd HH:mm";
    public static String dotDatePattern = "yyyy.MM.dd";
    public static String shortMinutePattern = "MM.dd HH:mm";// 点形式显示的月份和时刻
    public static String slashDatePattern = "MM/dd";// 斜杠形式显示的月份和日期
    public static String timePattern = "HH:mm:ss";
    public static String hourMinutePattern = "HH:mm";
    /**
     * Uses hh, the 12-hour clock, so 14:30 renders as 02:30; formatRelativeMillis uses it for
     * afternoon times.
     */
    public static String hour12MinutePattern = "hh:mm";

    private static String logTag = "DateUtil";

    /**
     * Built once from fullDateTimePattern at class load and shared by formatSmartTime and
     * formatFullMillis, which depend on its fixed layout where the first 11 characters are the
     * date plus a space.
     */
    public static SimpleDateFormat formatter = new SimpleDateFormat(fullDateTimePattern);


    /**
     * 根据一个格式把一个表示日期的字符串转换成Date对象
     *
     * @return 转换错误返回null
     */
    public static Date parseDate(String datetime, String pattern) {
        Date date = null;
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        try {
            // On a ParseException the stack trace is printed and null is returned, so callers that
            // dereference the result, such as getTodayStartMillis, must catch the resulting
            // exception.
            date = sf.parse(datetime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * 为一个时间加减增量返回新的时间
     */
    public Date addToDate(Date date, int timeFild, int amount) {
        // Unlike the other helpers this is an instance method. The calendar starts at the current
        // time, so if setTime fails, for example on a null date, the exception is printed and the
        // current time is returned instead.
        Calendar cal = new GregorianCalendar();
        try {
            cal.setTime(date);
            cal.add(timeFild, amount);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cal.getTime();
    }

    /**
     * 对字符串形式的日期添加增量,并格式化成字符串形式日期
     */
    public static String addFieldToDateString(String datetime, String pattern, int timeFild, int amount) {
        String date = null;
        try {
            Calendar cal = new GregorianCalendar();
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            // Parse and format share one pattern, so the result has the same layout as the input;
            // datePattern with Calendar.DAY_OF_MONTH and -1 yields the previous day, with
            // Calendar.add carrying across month and year ends. Only ParseException is caught, so
            // any other failure propagates.
            cal.setTime(sf.parse(datetime));
            cal.add(timeFild, amount);
            date = sf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    //为一个Date对象格式化成日期后添加一个时间增量
    public static String addFieldToFormattedDate(Date datetime, String pattern, int timeFild, int amount) {
        String date = null;
        try {
            Calendar cal = new GregorianCalendar();
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            // Same as addFieldToDateString but starts from a Date; any exception, including one
            // from a null date, yields null.
            cal.setTime(datetime);
            cal.add(timeFild, amount);
            date = sf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 格式化日期
     *
     * @param datetime Date对象
     * @param pattern  想要的日期格式如"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "HH:mm:ss"
     */
    public static String formatDate(Date datetime, String pattern) {
        String date = null;
        SimpleDateFormat sf = new SimpleDateFormat(pattern);
        try {
            // Formatting failures such as a null Date give null, but an invalid pattern throws
            // from the constructor above, outside the try block.
            date = sf.format(datetime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 把一个时间字符串转换成想要的格式
     */
    public static String convertDateFormat(String date, String pattern) {
        String datetime = null;
        try {
            Calendar cal = new GregorianCalendar();
            // The input must be in fullDateTimePattern; the parsed time is reformatted with
            // pattern, and any failure yields null.
            SimpleDateFormat sf = new SimpleDateFormat(fullDateTimePattern);
            cal.setTime(sf.parse(date));
            sf = new SimpleDateFormat(pattern);
            datetime = sf.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return datetime;
    }

    /**
     * 月日时分
     */
    public static String formatMonthDayTime(long milliseconds) {
        SimpleDateFormat sf = new SimpleDateFormat("MM/dd HH:mm");
        // DateFormat.format(Object) accepts the boxed long as epoch milliseconds.
        return sf.format(milliseconds);

    }

    /**
     * 格式化一个毫秒数到想要的字符串时间
     */
    public static String formatMillis(long milliseconds, String pattern) {
        // 时间格式转化;
        String data = null;
        SimpleDateFormat sf;
        try {
            sf = new SimpleDateFormat(pattern);
            data = sf.format(milliseconds);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * 把当前时间转换成想要的字符串时间
     *
     * @param pattern 想要的格式
     * @return String
     */
    public static String formatNow(String pattern) {
        String now = null;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            Calendar cal = new GregorianCalendar();
            now = sf.format(cal.getTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return now;
    }

    /**
     * 按格式获取当前时间，失败返回空串
     */
    public static String formatCurrentTime(String pattern) {
        String time = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            // Unlike formatNow, which prints the error and returns null, this discards the
            // exception and returns an empty string.
            time = sf.format(System.currentTimeMillis());
        } catch (Exception e) {
        }

        return time;
    }


    /**
     * 当前时间加上增量后格式化
     */
    public static String formatShiftedNow(String pattern, int timeFild, int amount) {
        String date = null;
        try {
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            Calendar cal = new GregorianCalendar();
            // Adds amount units of timeFild to the current time before formatting; getToday and
            // getSevenDaysAroundToday call this with Calendar.DAY_OF_MONTH.
            cal.add(timeFild, amount);
            date = sf.format(cal.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 返回差几天
     */
    public static int getDayDifference(long date1, long date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2);

        // Counts calendar days, not 24-hour spans, using DAY_OF_YEAR in the default time zone:
        // 23:50 on one day against 00:10 on the next gives 1. A positive result means date1 is
        // later.
        int day = 0;
        int year1 = cal1.get(Calendar.YEAR);
        int year2 = cal2.get(Calendar.YEAR);
        int day1 = cal1.get(Calendar.DAY_OF_YEAR);
        int day2 = cal2.get(Calendar.DAY_OF_YEAR);
        // When the years differ, the day-of-year gap is shifted by the length of the earlier year:
        // date1 on day 2 and date2 on day 365 of a preceding 365-day year gives (2 - 365) + 365 =
        // 2.
        int yearDiff = year1 - year2;
        if (yearDiff > 0) {
            day = (day1 - day2) + cal2.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else if (yearDiff < 0) {
            day = (day1 - day2) - cal1.getActualMaximum(Calendar.DAY_OF_YEAR);
        } else {
            day = (day1 - day2);
        }

        return day;
    }

    /**
     * 返回相差多少小时
     */
    public static int getHourDifference(long date1, long date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2);

        // Combines the hour-of-day gap with 24 times the calendar-day gap, so 10:00 against 08:30
        // on the same day gives 2 even though 1.5 hours elapsed.
        int hour = cal1.get(Calendar.HOUR_OF_DAY) - cal2.get(Calendar.HOUR_OF_DAY);
        hour += getDayDifference(date1, date2) * 24;

        return hour;
    }

    /**
     * 返回相差多少分钟
     */
    public static int getMinuteDifference(long date1, long date2) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTimeInMillis(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(date2);

        // Adds the minute-of-hour gap to 60 times the hour difference: 10:00 against 08:30 on the
        // same day gives (0 - 30) + 2 * 60 = 90.
        int minute = cal1.get(Calendar.MINUTE) - cal2.get(Calendar.MINUTE);
        minute += getHourDifference(date1, date2) * 60;

        return minute;
    }

    /**
     * 获取一周中星期一的日期
     */
    public static String getWeekMonday(String pattern) {
        return formatWeekDay(pattern, Calendar.MONDAY);
    }

    /**
     * 获取一周中星期天的日期
     */
    public static String getWeekSunday(String pattern) {
        return formatWeekDay(pattern, Calendar.SUNDAY);
    }

    /**
     * 格式化时间到所在周的星期几的日期
     */
    private static String formatWeekDay(String pattern, int weekday) {
        String date = null;
        try {
            Calendar cal = new GregorianCalendar();
            SimpleDateFormat sf = new SimpleDateFormat(pattern);
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so asking for MONDAY on a
            // Wednesday gives an offset of 2 - 4 = -2, moving back two days.
            int day = cal.get(Calendar.DAY_OF_WEEK);
            if (day == weekday) {
                date = sf.format(cal.getTime());
            } else {
                int offset = weekday - day;
                if (weekday == Calendar.SUNDAY) {// 如果是本周日
                    // For SUNDAY the offset is turned forward: on a Wednesday 1 - 4 = -3 becomes 7
                    // - 3 = 4, landing on the following Sunday.
                    offset = 7 - Math.abs(offset);
                }
                cal.add(Calendar.DATE, offset);
                date = sf.format(cal.getTime());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return date;
    }

    /**
     * 获取某年某月第一天的起始时间
     */
    public static String getMonthFirstDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // month is 1-based here and converted to Calendar's 0-based MONTH; the result is a date
        // string with a fixed 00:00:00 time, not a timestamp.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 00:00:00";
    }

    /**
     * 获取某年某月最后一天的结束时间，二月固定取28号
     */
    public static String getMonthLastDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        // getLeastMaximum for DAY_OF_MONTH is 28, the shortest month length, which is where the
        // February value comes from; other months use the actual last day and a fixed 23:59:59.
        cal.set(Calendar.DAY_OF_MONTH, month == 2 ? cal.getLeastMaximum(Calendar.DAY_OF_MONTH) : cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime()) + " 23:59:59";
    }

    /**
     * 今天零点的毫秒数，失败返回-1
     */
    public static long getTodayStartMillis() {
        try {
            // parseDate returns null on failure, so the NullPointerException from getTime is what
            // lands in the catch and yields -1.
            return parseDate(formatNow(datePattern) + " 00:00:00", fullDateTimePattern).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }

    /**
     * 今天结束(即明天零点)的毫秒数，失败返回-1
     */
    public static long getTodayEndMillis() {
        try {
            // Under SimpleDateFormat's default lenient parsing, hour 24 rolls over to midnight of
            // the next day.
            return parseDate(formatNow(datePattern) + " 24:00:00", fullDateTimePattern).getTime();
        } catch (Exception e) {
            return -1L;
        }
    }


    /**
     * 判断一个年份是否是闰年
     */
    public static boolean isLeapYear(int year) {
        // Divisible by 4 but not by 100, or divisible by 400: year 4 and year 400 are leap years,
        // year 100 is not.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 时间相对于现在格式化
     */
    public static String formatRelativeDate(String date, String pattern) {
        // Starts as the input, which is returned when parsing fails; dates outside the same-day
        // cases below are formatted with pattern.
        String relative = date;
        SimpleDateFormat sf;
        Calendar now;
        Calendar cal;

        sf = new SimpleDateFormat(fullDateTimePattern);
        now = Calendar.getInstance();
        cal = Calendar.getInstance();

        try {
            cal.setTime(sf.parse(date));
            now.setTime(new Date());

            int dateDiff = getDayDifference(now.getTimeInMillis(), cal.getTimeInMillis());
            if (dateDiff == 0) {
                // The hour difference compares hour-of-day fields, so 10:05 against 09:58 counts
                // as 1 hour and shows 今天09:58 rather than a minute count.
                int hourDiff = getHourDifference(now.getTimeInMillis(), cal.getTimeInMillis());
                if (hourDiff > 0) {
                    return "今天" + convertDateFormat(date, hourMinutePattern);
                } else if (hourDiff == 0) {
                    // 获得的时间是比当前小几分钟
                    int minuteDiff = getMinuteDifference(now.getTimeInMillis(), cal.getTimeInMillis());
                    // Reached when both times fall in the same hour of the same day; a later time
                    // gives a negative count and falls through to the input string.
                    if (minuteDiff > 0) {
                        return minuteDiff + "分钟前";
                    } else if (minuteDiff == 0) {
                        return "刚刚";
                    }
                }
            }
            relative = convertDateFormat(date, pattern);
        } catch (Exception e) {

        }

        return relative;
    }

    /**
     * 获取日期是星期几
     */
    public static String getChineseWeekday(String date, String pattern) {
        String chinese = "星期日";
        Calendar cal = new GregorianCalendar();
        DateFormat df = new SimpleDateFormat(pattern);
        try {
            cal.setTime(df.parse(date));
        } catch (Exception e) {
            // A parse failure, including a null date, returns 错误 instead of a weekday.
            return "错误";
        }
        // DAY_OF_WEEK is 1 for Sunday through 7 for Saturday, so subtracting 1 gives index 0 for
        // 星期日 up to 6 for 星期六.
        int day = cal.get(Calendar.DAY_OF_WEEK) - 1;
        switch (day) {
            case 0:
                chinese = "星期日";
                break;
            case 1:
                chinese = "星期一";
                break;
            case 2:
                chinese = "星期二";
                break;
            case 3:
                chinese = "星期三";
                break;
            case 4:
                chinese = "星期四";
                break;
            case 5:
                chinese = "星期五";
                break;
            case 6:
                chinese = "星期六";
                break;
        }

        return chinese;
    }

    /**
     * 今天显示上午/下午及时刻，昨天显示昨天，其他按pattern格式化
     */
    public static String formatRelativeDayPeriod(String date, String pattern) {
        String relative = date;
        SimpleDateFormat sf;
        Calendar now;
        Calendar cal;

        sf = new SimpleDateFormat(fullDateTimePattern);
        now = Calendar.getInstance();
        cal = Calendar.getInstance();

        try {
            cal.setTime(sf.parse(date));
            now.setTime(new Date());

            int dateDiff = getDayDifference(now.getTimeInMillis(), cal.getTimeInMillis());
            if (dateDiff == 0) {
                // The AM/PM check uses the parsed time while the label keeps the 24-hour HH:mm
                // form, so 11:59 shows as 上午11:59 and 12:00 as 下午12:00.
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    relative = "上午" + convertDateFormat(date, hourMinutePattern);
                } else {
                    relative = "下午" + convertDateFormat(date, hourMinutePattern);
                }

            } else if (dateDiff > 0) {
                // dateDiff 1 is the calendar day before today; older dates and future dates
                // (dateDiff < 0) are formatted with pattern.
                if (dateDiff == 1) {
                    relative = "昨天";
                } else {
                    relative = convertDateFormat(date, pattern);
                }
            } else if (dateDiff < 0) {
                relative = convertDateFormat(date, pattern);
            }
        } catch (Exception e) {
            // On a parse failure the input string is returned unchanged.
            e.printStackTrace();
        }

        return relative;
    }

    /**
     * 返回的是通过毫秒得到的相对时间：
     * 今天几点(上下午)
     * 昨天
     * 在此之前比如5月9号
     */
    public static String formatRelativeMillis(long milliseconds, String pattern) {
        String relative;
        SimpleDateFormat sf;
        Calendar now;
        Calendar cal;

        sf = new SimpleDateFormat(fullDateTimePattern);
        // The millis are formatted and parsed back so that convertDateFormat, which reads
        // fullDateTimePattern text, can be reused; this also drops the milliseconds.
        String date = sf.format(new Date(milliseconds));
        now = Calendar.getInstance();
        cal = Calendar.getInstance();
        try {
            cal.setTime(sf.parse(date));
            now.setTime(new Date());

            int dateDiff = getDayDifference(now.getTimeInMillis(), cal.getTimeInMillis());
            if (dateDiff == 0) {
                // Mornings use the 24-hour hourMinutePattern while afternoons
                // use hour12MinutePattern, so 14:30 becomes 下午02:30.
                if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                    relative = "上午" + convertDateFormat(date, hourMinutePattern);
                } else {
                    relative = "下午" + convertDateFormat(date, hour12MinutePattern);
                }

            } else if (dateDiff > 0) {
                if (dateDiff == 1) {
                    relative = "昨天";
                } else {
                    relative = convertDateFormat(date, pattern);
                }
            } else {
                relative = convertDateFormat(date, pattern);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Failure returns the full-pattern text of the timestamp.
            return date;
        }

        return relative;
    }


    /**
     * 格式化时间
     * 精确到日，1、若时间是今天，则显示为 “时：分”
     * 2、若不是今天，则显示为 “包括年月日”
     */
    public static String formatSmartTime(long milliseconds) {
        Date now = new Date();
        // The first 11 characters of the shared formatter's output are the date and the space, so
        // a same-day timestamp returns the remaining HH:mm:ss part and any other day gets the full
        // date-time.
        String nowDate = formatter.format(now).substring(0, 11);
        String messageDate = formatter.format(new Date(milliseconds));
        if (nowDate.equalsIgnoreCase(messageDate.substring(0, 11))) {
            return messageDate.substring(11);
        } else {
            return formatFullMillis(milliseconds);
        }
    }

    /**
     * 返回时间的字符表示
     * 包括具体时刻
     * 当如果格式化失败时，返回传入的参数的String
     */
    public static String formatFullMillis(long milliseconds) {
        try {
            return formatter.format(new Date(milliseconds));
        } catch (Exception ex) {
            // If formatting throws, the error is logged and the raw millisecond value is returned
            // as text.
            Log.e(logTag, "getFormatString " + ex);
            return String.valueOf(milliseconds);
        }
    }

    public static String getToday() {
        // A shift of 0 days yields today's date as yyyy-MM-dd.
        return DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, 0);
    }

    /**
     * 今天之前2(时间减少为负数，时间增加为正数)天,5表示Calendar.DAY_OF_MONTH
     */
    public static String[] getSevenDaysAroundToday() {
        // Index 2 is today: the array runs from two days before today to four days after, each as
        // yyyy-MM-dd.
        String[] dates = new String[7];
        dates[0] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, -2);
        dates[1] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, -1);
        dates[2] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, 0);
        dates[3] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, 1);
        dates[4] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, 2);
        dates[5] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, 3);
        dates[6] = DateUtil.formatShiftedNow("yyyy-MM-dd", Calendar.DAY_OF_MONTH, 4);

        return dates;
    }

    /**
     * 把yyyy-MM-dd格式字符转换成MM月dd日
     */
    public static String formatChineseMonthDay(String date) {
        try {
            new GregorianCalendar();
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("MM月dd日");
            // Returns an empty string when the input is null or not in yyyy-MM-dd.
            return format1.format(sf.parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 把日期字符串从一种格式转换成另一种格式，失败返回原字符串
     */
    public static String reformatDate(String date, String formerPattern, String laterPattern) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formerPattern);
            SimpleDateFormat sf = new SimpleDateFormat(laterPattern);
            // Any parse or pattern failure returns the input as given.
            return sf.format(formatter.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    /**
     * 把秒转换成 00:00的格式
     */
    public static String formatSeconds(int seconds) {
        // Uses a full-width colon and never wraps minutes into hours: 125 gives 02：05, 6000 gives
        // 100：00, and zero or negative input gives 00：00.
        if (seconds <= 0) {
            return "00：00";
        } else if (seconds < 60) {
            return "00：" + padTwoDigits(seconds);
        } else {
            return padTwoDigits(seconds / 60) + "：" + padTwoDigits(seconds % 60);
        }
    }

    public static String padTwoDigits(int num) {
        // Pads single-digit values only; 100 stays 100.
        if (num < 10) {
            return "0" + num;
        } else {
            return num + "";
        }
    }
}
