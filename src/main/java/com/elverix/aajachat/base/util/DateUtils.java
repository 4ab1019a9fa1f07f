package com.elverix.aajachat.base.util;

import java.util.Calendar;

/**
 * Day checks of a millisecond timestamp in the device's time zone.
 */
public class DateUtils {

    public static boolean isToday(long time) {
        return isSameDay(time, 0);
    }

    public static boolean isYesterday(long time) {
        return isSameDay(time, -1);
    }

    private static boolean isSameDay(long time, int dayOffset) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        Calendar other = Calendar.getInstance();
        other.setTimeInMillis(time);
        return day.get(Calendar.YEAR) == other.get(Calendar.YEAR)
                && day.get(Calendar.DAY_OF_YEAR) == other.get(Calendar.DAY_OF_YEAR);
    }
}
