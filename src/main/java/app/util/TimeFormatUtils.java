/*
 * Formats times and durations for display: calendar dates with SimpleDateFormat, clock-style
 * durations from millisecond counts, English month-and-day labels, and the parts of "N units ago".
 * formatDistance gives the number and getDistanceValue the matching unit word. Both measure
 * elapsed time from the current clock and clamp future times to zero.
 */
package app.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 时间格式化
 */
public class TimeFormatUtils {

    /** 默认今天的日期 */
    public static String getTodayDate(){
        // A new formatter per call, so callers on different threads share no formatter state. The
        // date uses the default time zone.
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return DateFormat.format(new Date(System.currentTimeMillis()));
    }

    /** 默认昨天的日期,注:当前时间减去9小时 */
    public static String getYesterdayDate(){
        long yesterdayLong = System.currentTimeMillis();
        // Uses the date of "now minus 9 hours": at 08:00 this gives the previous day's date, and
        // from 09:00 onward it gives today's.
        yesterdayLong -= TimeUnit.HOURS.toMillis(9);

        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        return DateFormat.format(new Date(yesterdayLong));
    }

    /** 求天数（向上取整） */
    public static long getDaysSince(long timeStamp){
        // Future timestamps count as 0 elapsed. Any part of a day rounds up: 25 hours gives 2, and
        // exactly 24 hours gives 1.
        double when = Math.max(0, System.currentTimeMillis() - timeStamp);
        return (long) Math.ceil(when * 1. / TimeUnit.DAYS.toMillis(1));
    }

    public static String formatDuration(long videoDuration) {
        // Hours do not wrap at 24: 3,725,000 ms gives "01:02:05" and 90,000,000 ms gives
        // "25:00:00".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(videoDuration),
                TimeUnit.MILLISECONDS.toMinutes(videoDuration) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(videoDuration) % TimeUnit.MINUTES.toSeconds(1)
        );
    }

    /** "mm:ss" 格式 */
    public static String formatMinuteSecond(long musicTotalDuration) {
        // Whole hours are dropped: 3,725,000 ms gives "02:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(musicTotalDuration) % TimeUnit.HOURS.toMinutes(1),
                TimeUnit.MILLISECONDS.toSeconds(musicTotalDuration) % TimeUnit.MINUTES.toSeconds(1)
        );
    }

    public static boolean isSameYear(long date) {
        // Compares calendar years in the default time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        int nowYear = c.get(Calendar.YEAR);
        c.setTime(new Date(date));
        int oldYear = c.get(Calendar.YEAR);
        return nowYear == oldYear;
    }

    public static String formatDateLabel(long date) {
        // Zero or negative input returns "".
        if (date <= 0) {
            return "";
        }
        String dateLabel;
        if (isSameYear(date)) {
            Date d = new Date(date);
            // In the current year the label is the English abbreviated month, a space, then the
            // day without a leading zero. Any other year appends ", " and the year.
            dateLabel = String.format(Locale.ENGLISH, "%tb", d) + " " + String.format(Locale.ENGLISH, "%te", d);
        } else {
            Date d = new Date(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            dateLabel = String.format(Locale.ENGLISH, "%tb", d) + " " + String.format(Locale.ENGLISH, "%te", d)
                    + ", " + c.get(Calendar.YEAR);
        }
        return dateLabel;
    }

    /** 简单格式 "yyyy-MM-dd" */
    public static String formatDate(long date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(date));
    }

    /** The number in "Active N unit ago" for a past time: minutes, hours, days, months or years. */
    public static String formatDistance(long time) {
        long elapsed = Math.max(0, System.currentTimeMillis() - time);
        long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsed);
        if (minutes < 60) {
            // Under an hour the result is at least 1, so 20 seconds reads as 1.
            return String.valueOf(Math.max(1, minutes));
        }
        long hours = TimeUnit.MILLISECONDS.toHours(elapsed);
        if (hours < 24) {
            return String.valueOf(hours);
        }
        long days = TimeUnit.MILLISECONDS.toDays(elapsed);
        if (days < 30) {
            return String.valueOf(days);
        }
        if (days < 365) {
            // Months count as 30 days, so 90 days gives 3. Years count as 365 days, so 400 days
            // gives 1.
            return String.valueOf(days / 30);
        }
        return String.valueOf(days / 365);
    }

    /** The unit that goes with {@link #formatDistance(long)} for the same time. */
    public static String getDistanceValue(long time) {
        long elapsed = Math.max(0, System.currentTimeMillis() - time);
        String count = formatDistance(time);
        // The singular is used only when the number is exactly "1". The thresholds below repeat
        // formatDistance's so that the unit matches the number, e.g. 45 days gives "1" and
        // "month".
        boolean one = "1".equals(count);
        if (TimeUnit.MILLISECONDS.toMinutes(elapsed) < 60) {
            return one ? "minute" : "minutes";
        }
        if (TimeUnit.MILLISECONDS.toHours(elapsed) < 24) {
            return one ? "hour" : "hours";
        }
        long days = TimeUnit.MILLISECONDS.toDays(elapsed);
        if (days < 30) {
            return one ? "day" : "days";
        }
        if (days < 365) {
            return one ? "month" : "months";
        }
        return one ? "year" : "years";
    }
}
