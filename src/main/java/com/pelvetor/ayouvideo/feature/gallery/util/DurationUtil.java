/*
 * Formats a millisecond duration as mm:ss, or as hh:mm:ss once it reaches an hour, with each part
 * zero-padded to two digits.
 */
package com.pelvetor.ayouvideo.feature.gallery.util;

import android.annotation.SuppressLint;

public class DurationUtil {

    private static final long HOUR = 60*60*1000;
    private static final long MINUTE = 60*1000;
    private static final long SECOND = 1000;

    @SuppressLint("DefaultLocale")
    public static String getDurationDesc(long duration) {
        // Example: 3725000 gives hour 1, minutes 2 (125000 / 60000) and second 5, so the result is
        // 01:02:05.
        int hour = (int) (duration/(HOUR));
        int minutes = (int) (duration%(HOUR)/(MINUTE));
        int second = (int) (duration%(MINUTE)/(SECOND));

        if (hour == 0) {
            return getDesc(minutes) + ":" + getDesc(second);
        } else {
            return getDesc(hour) + ":" + getDesc(minutes) + ":" + getDesc(second);
        }
    }

    private static String getDesc(int num) {
        return num >= 10 ? num + "" : "0" + num;
    }

}
