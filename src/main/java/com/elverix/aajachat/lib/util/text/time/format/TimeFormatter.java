package com.elverix.aajachat.lib.util.text.time.format;

import android.content.Context;
import android.text.format.DateUtils;

import com.aajachat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats a past time for lists: "just now", minutes or hours ago, "yesterday", or a date.
 */
public class TimeFormatter {

    public static String formatTime(Context context, long time) {
        long now = System.currentTimeMillis();
        long diff = now - time;
        if (diff < DateUtils.MINUTE_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.SECOND_IN_MILLIS).toString();
        }
        if (diff < DateUtils.DAY_IN_MILLIS && DateUtils.isToday(time)) {
            return DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        if (DateUtils.isToday(time + DateUtils.DAY_IN_MILLIS)) {
            return context.getString(R.string.yesterday);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }
}
