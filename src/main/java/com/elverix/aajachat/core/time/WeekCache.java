package com.elverix.aajachat.core.time;

import java.util.Calendar;

/**
 * Week keys and week boundaries for data cached per calendar week (weeks start on Monday).
 */
public class WeekCache {

    public static String thisWeekKey() {
        return keyOf(weekStart(System.currentTimeMillis()));
    }

    public static String lastWeekKey() {
        Calendar calendar = startCalendar(System.currentTimeMillis());
        // Moving one week back from this week's Monday gives last week's Monday.
        calendar.add(Calendar.WEEK_OF_YEAR, -1);
        return keyOf(calendar.getTimeInMillis());
    }

    /**
     * True when time lies before the start of the current week.
     */
    public static boolean isBeforeThisWeek(long time) {
        return time < weekStart(System.currentTimeMillis());
    }

    /**
     * True when a last-week file was written while last week was still running (or earlier),
     * so its ranking was not final yet and must be fetched again; a file written in this week
     * holds the finished ranking.
     */
    public static boolean isLastWeekStale(long lastModified) {
        // This is the same test as isBeforeThisWeek, applied to the file's modification time.
        return isBeforeThisWeek(lastModified);
    }

    private static String keyOf(long weekStart) {
        Calendar calendar = startCalendar(weekStart);
        // The key is the Monday as year_month_day, with the month counted from 1 and no zero
        // padding. A week that spans the new year takes its Monday's year.
        return calendar.get(Calendar.YEAR) + "_" + (calendar.get(Calendar.MONTH) + 1) + "_"
                + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static long weekStart(long time) {
        return startCalendar(time).getTimeInMillis();
    }

    private static Calendar startCalendar(long time) {
        // Uses the default time zone, so week starts follow local midnight.
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // With Monday as the first day, this moves to the Monday of the same week. For example,
        // Sunday at 10:00 goes to the Monday six days earlier at 00:00.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        // If the Monday resolved after time, step back a week, so the result is never later than
        // time.
        if (calendar.getTimeInMillis() > time) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
        return calendar;
    }
}
