/*
 * Turns past timestamps into relative Chinese labels (just now, seconds, minutes, hours, days,
 * weeks, months or years ago) and millisecond durations into clock strings. A string time is
 * parsed with the caller's pattern into a Date, then into epoch millis, so all three
 * getTimeSpanByNow overloads end in the same threshold ladder.
 */
package com.pelvetor.ayouvideo.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    private static final long SEC = 1000;
    private static final long MIN = SEC * 60;
    private static final long HOUR = MIN * 60;
    private static final long DAY = HOUR * 24;
    private static final long WEEK = DAY * 7;
    /**
     * Months and years are fixed lengths of 30 and 365 days.
     */
    public static final long MONTH = DAY * 30;
    public static final long YEAR = DAY * 365;
    //输入类型
    public static final String FORMAT_TYPE_ALL = "yyyy-MM-dd HH:mm:ss";

    public static Date stringToDate(String time, String type) throws ParseException {
        DateFormat df = new SimpleDateFormat(type, Locale.CHINA);
        return df.parse(time);

    }

    /**
     * A parse failure is printed and yields "--", the same placeholder a null Date gives.
     */
    public static String getTimeSpanByNow(String time, String type) {
        try {
            Date date = stringToDate(time, type);
            return getTimeSpanByNow(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "--";
    }

    public static String getTimeSpanByNow(Date date) {
        if (date == null) return "--";
        long time = date.getTime();
        return getTimeSpanByNow(time);
    }

    public static String getTimeSpanByNow(long date) {
        // Each branch divides by the unit below its upper bound. For example, 20 days is under
        // MONTH, so it shows 20 / 7 = 2 weeks, and 400 days shows 1 year. A time in the future
        // gives a negative span and lands in the first branch.
        long span = System.currentTimeMillis() - date;
        if (span < SEC) {
            return "刚刚";
        } else if (span < MIN) {
            return String.format("%d秒前", span / SEC);
        } else if (span < HOUR) {
            return String.format("%d分钟前", span / MIN);
        } else if (span < DAY) {
            return String.format("%d小时前", span / HOUR);
        } else if (span < WEEK) {
            return String.format("%d天前", span / DAY);
        } else if (span < MONTH) {
            return String.format("%d周前", span / WEEK);
        } else if (span < YEAR) {
            return String.format("%d月前", span / MONTH);
        } else {
            return String.format("%d年前", span / YEAR);
        }
    }

    /**
     * Hours do not wrap at 24 and sub-second milliseconds are truncated: 90061000 ms is 90061 s,
     * giving 25:01:01.
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Drops the hour field when it is zero, so 65000 ms gives 01:05 while 3665000 ms gives
     * 01:01:05.
     */
    public static String generateTimeHideHour(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        else return String.format("%02d:%02d", minutes, seconds);
    }

    public static int generateTimeToSecond(long time) {
        // Truncates to whole seconds: 1999 ms gives 1.
        return (int) (time / 1000);
    }
}
