/*
 * Checks whether a timestamp falls in the current week, the previous week or the current day. It
 * also adds a daily repeating event with a reminder to the device calendar through the calendar
 * content provider. addCalendarReminder first gets a calendar id from getOrCreateCalendarId, which
 * queries for the first calendar row and, when none is found, inserts a local calendar as a sync
 * adapter and queries again. The event is inserted before its reminder because the reminder row
 * needs the new event id. Each step reports failure as false or -1 instead of throwing.
 */
package com.elverix.aajachat.calendar;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;

import com.elverix.aajachat.base.util.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarHelper {
    /**
     * Compares only WEEK_OF_YEAR numbers, not years. If now is week 10 and the timestamp is in
     * week 9, 10 - 9 = 1 gives true, for week 9 of any year. If now is week 1 and the timestamp is
     * in week 52, the difference is -51, which gives false.
     */
    public static boolean isLastWeek(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        // The same Calendar instance is reused, so the current week must be read before
        // setTimeInMillis overwrites it.
        calendar.setTimeInMillis(timestamp);
        int lastWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        return (currentWeek - lastWeek) == 1;
    }

    public static boolean isSameWeek(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        calendar.setTimeInMillis(timestamp);
        int lastWeek = calendar.get(Calendar.WEEK_OF_YEAR);

        return currentWeek == lastWeek;
    }

    /**
     * Matches on DAY_OF_YEAR alone, so the same day number in another year also returns true. The
     * variable named currentWeek holds the current day number here.
     */
    public static boolean isSameDay(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        int currentWeek = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(timestamp);
        int lastDay = calendar.get(Calendar.DAY_OF_YEAR);

        return currentWeek == lastDay;
    }

    public static boolean isYesterday(long timestamp) {
        return DateUtils.isYesterday(timestamp);
    }

    /**
     * Plain subtraction with no wrap: in week 1 this returns 0.
     */
    public static int getLastWeekOfYear() {
        return getCurrentWeekOfYear() - 1;
    }

    public static int getCurrentWeekOfYear() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * Reads the _ID of the first row the calendars provider returns, whichever calendar that is.
     * Returns -1 when the cursor is null or empty, or when the query or the column read throws,
     * because calId keeps its initial -1.
     */
    private static int queryCalendarId(Context context) {
        int calId = -1;
        Cursor cursor = null;
        try {
            Uri uri = Uri.parse("content://com.android.calendar/calendars");
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return -1;
            }

            if (cursor.getCount() <= 0) {
                return -1;
            }

            cursor.moveToFirst();
            calId = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));

        } catch (Exception t) {
            t.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return calId;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static boolean addCalendarReminder(Context context, long startTimestamp) {
        int calId = getOrCreateCalendarId(context);
        if (calId < 0) {
            return false;
        }

        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.TITLE, "AajaChat");
        event.put(CalendarContract.Events.DESCRIPTION, "Task have update");
        event.put(CalendarContract.Events.CALENDAR_ID, calId);

        Calendar dayCal = Calendar.getInstance();
        dayCal.setTimeInMillis(startTimestamp);
        event.put(CalendarContract.Events.DTSTART, dayCal.getTime().getTime());

        // The calendar provider takes DURATION together with RRULE for recurring events. P1D is
        // one day.
        event.put(CalendarContract.Events.DURATION, "P1D");

        String rrule = "FREQ=DAILY";
        event.put(CalendarContract.Events.RRULE, rrule);

        event.put(CalendarContract.Events.HAS_ALARM, 1);

        String timeZone = TimeZone.getDefault().getID();
        event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZone);

        Uri newEvent = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);
        if (newEvent == null) {
            return false;
        }

        //事件提醒的设定
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(newEvent));
        // 提前5分钟有提醒
        values.put(CalendarContract.Reminders.MINUTES, 5);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        Uri uri = context.getContentResolver().insert(Uri.parse("content://com.android.calendar/reminders"), values);
        // If the reminder insert fails, the event inserted above stays in the calendar while false
        // is returned.
        if (uri == null) {
            return false;
        }

        return true;
    }

    /**
     * After creating a calendar, it queries again and returns the first calendar's id, not the id
     * that createLocalCalendar returned. A result of -1 means both the lookup and the creation
     * failed.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            return calId;
        }

        // create calendar if absent in local
        long id = createLocalCalendar(context);
        if (id >= 0) {
            return queryCalendarId(context);
        }

        return -1;
    }

    /**
     * Inserts a visible calendar with owner access in the default time zone, under this app's
     * account type. The URI carries CALLER_IS_SYNCADAPTER plus the same account name and type,
     * which the provider requires for inserting calendars. Returns the new row id, or -1 when the
     * insert returns null or throws.
     */
    private static long createLocalCalendar(Context context) {
        String myAccountName = "calendar-owner@mail.example";

        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "aajachat");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, myAccountName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, "com.elverix.aajachat");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "aajachat account");
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, myAccountName);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse("content://com.android.calendar/calendars")
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, myAccountName)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, "com.elverix.aajachat")
                .build();

        long calId = -1L;
        try {
            Uri result = context.getContentResolver().insert(calendarUri, value);
            if (result != null) {
                calId = ContentUris.parseId(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return calId;
    }
}
