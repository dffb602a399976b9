package com.pelvetor.ayouui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for message lists.
 */
public class DateUtils {

    /**
     * Formats a Unix time as month and day, e.g. "3月8日". Values below 10^11 are taken as
     * seconds, larger ones as milliseconds.
     */
    public static CharSequence formatDateToMd(long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat("M月d日", Locale.CHINA).format(new Date(millis));
    }
}
