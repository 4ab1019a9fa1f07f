/*
 * Formats chat timestamps, durations and relative ages in the device's 12- or 24-hour style.
 * formatChatTime chooses a form by age and calendar position. It shows clock time for today, a
 * yesterday label plus time, a weekday name plus time within the current week, and the full date
 * otherwise or beyond seven days. isTimeGap tests whether two times are more than five minutes
 * apart in either direction.
 */
package com.elverix.aajachat.chat.media;

import android.content.Context;
import android.text.format.DateFormat;

import com.aajachat.R;
import com.elverix.aajachat.base.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ChatTimeFormatter {

    public static boolean isTimeGap(long cutrentTime, long previousTime) {
        // Exactly 300000 ms apart returns false; 300001 returns true.
        return Math.abs(cutrentTime - previousTime) > (5 * 60 * 1000);
    }

    private static String formatFullDate(Context context, long timeMillis) {
        String pattern;
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        pattern = is24HourFormat ? "yyyy/MM/dd HH:mm" : "yyyy/MM/dd hh:mm a";
        // SimpleDateFormat uses the default locale and time zone, so the output follows device
        // settings.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        date.setTime(timeMillis);
        return sdf.format(date);
    }


    // 今天
    public static boolean isSameDay(long timeMillis) {
        // Both dates are compared as yyyy-MM-dd strings, so this tests for the same calendar day,
        // not for being within 24 hours.
        Date destinationDate = new Date();
        destinationDate.setTime(timeMillis);
        Date today = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String str1 = format.format(today);
        String str2 = format.format(destinationDate);
        if (str1.equals(str2)) {
            return true;
        }
        return false;
    }

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, with Sunday (1) at index 0.
     */
    private static final int[] weekdayNames = new int[]{
            R.string.chat_time_sunday,
            R.string.chat_time_monday,
            R.string.chat_time_Tuesday,
            R.string.chat_time_wednesday,
            R.string.chat_time_Thursday,
            R.string.chat_time_friday,
            R.string.chat_time_saturday
    };

    public static String formatChatTime(Context context, long timeMillis) {
        long currentTime = System.currentTimeMillis();
        long deltaTime = currentTime - timeMillis;

        // 7*24*60*60*1000 is 604800000, which fits in an int. A future timestamp gives a negative
        // delta and skips this branch.
        if (deltaTime > 7 * 24 * 60 * 60 * 1000) {
            return formatFullDate(context, timeMillis);
        }
        if (isSameDay(timeMillis)) {
            return formatClockTime(context, timeMillis);
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(timeMillis));
            if (isYesterday(timeMillis)) {
                return context.getResources().getString(R.string.chat_time_yesterday) + " " + formatClockTime(context, timeMillis);
            } else {
                // With a Sunday-first week, the anchor moves back to Monday: for a Wednesday, day
                // 4, it adds -2. Otherwise it moves to Sunday by adding -3. Only the hour is then
                // zeroed, so the message's minutes and seconds stay in the anchor.
                int firstDayOfWeek = calendar.getFirstDayOfWeek();
                boolean sundayIsFirstDay = (firstDayOfWeek == Calendar.SUNDAY);
                int day = calendar.get(Calendar.DAY_OF_WEEK);
                if (sundayIsFirstDay) {
                    calendar.add(Calendar.DAY_OF_WEEK, -day + 2);
                } else {
                    calendar.add(Calendar.DAY_OF_WEEK, -day + 1);
                }
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                long weekStartTime = calendar.getTime().getTime();
                // The weekday name is used only when the message falls after that anchor; anything
                // earlier falls back to the full date.
                if (timeMillis > weekStartTime) {
                    return context.getResources().getString(weekdayNames[day - 1]) + " " + formatClockTime(context, timeMillis);
                } else {
                    return formatFullDate(context, timeMillis);
                }
            }
        }
    }

    private static String formatClockTime(Context context, long timeMillis) {
        boolean is24HourFormat = DateFormat.is24HourFormat(context);
        String pattern = is24HourFormat ? "HH:mm" : "hh:mm a";
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date = new Date();
        date.setTime(timeMillis);
        return sdf.format(date);
    }

    /**
     * Both years come from a default-zone Calendar, so a time near New Year's midnight depends on
     * the device zone.
     */
    public static boolean isSameYear(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(new Date(timeMillis));
        int targetYear = calendar.get(Calendar.YEAR);
        if (currentYear == targetYear) {
            return true;
        }
        return false;
    }

    public static String formatDuration(long duration) {
        // Zero or negative durations show as 00:00.
        if (duration <= 0) {
            return "00:00";
        }
        // Minutes are taken modulo 60, so hours are dropped: 3725000 ms (1h 2m 5s) gives 02:05.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(duration) % TimeUnit.MINUTES.toSeconds(1));
    }

    public static String formatRelativeTime(Context context, long timeMillis) {
        String timestamp;
        long diff = System.currentTimeMillis() - (timeMillis);
        // Minutes are floored with a floor of 1, so 20 seconds reads as one minute, as does a
        // future time with a negative diff.
        if (diff < 60 * 60 * 1000) {
            long timeDiff = Math.max(diff / (60 * 1000), 1);
            if (timeDiff == 1) {
                timestamp = context.getString(R.string.min_ago);
            } else {
                timestamp = context.getString(R.string.mins_ago);
            }
            timestamp = String.format(timestamp, timeDiff);
        } else if (diff < 24 * 60 * 60 * 1000) {
            // Hours are floored, so 90 minutes gives 1 and the singular string.
            long timeDiff = diff / 60 / 60 / 1000;
            if (timeDiff == 1) {
                timestamp = context.getString(R.string.hour_ago);
            } else {
                timestamp = context.getString(R.string.hours_ago);
            }
            timestamp = String.format(timestamp, timeDiff);
        } else if (diff < 2 * 24 * 60 * 60 * 1000) {
            // Any age from 24 to just under 48 hours reads as yesterday, whatever the calendar
            // day.
            timestamp = context.getString(R.string.yesterday);
        } else {
            // Days are floored, so 2.5 days gives 2.
            long timeDiff = diff / 1000 / 60 / 60 / 24;
            timestamp = context.getString(R.string.days_ago);
            timestamp = String.format(timestamp, timeDiff);
        }
        return timestamp;
    }

    public static boolean isYesterday(long timeMillis) {
        return DateUtils.isYesterday(timeMillis);
    }
}
