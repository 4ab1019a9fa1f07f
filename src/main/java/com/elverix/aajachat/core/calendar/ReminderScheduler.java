/*
 * A calendar the user may add events to is looked up first. Then a ten-minute event starting at
 * the given time is inserted, and an alert reminder is attached to the new event's id. Any
 * RuntimeException from the provider, a SecurityException without calendar permission among them,
 * becomes false.
 */
package com.elverix.aajachat.core.calendar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.aajachat.R;

import java.util.TimeZone;

/**
 * Writes the daily task reminder into the device calendar (calendar permission needed).
 */
public class ReminderScheduler {

    /**
     * 10 × 60 × 1000 = 600000 ms, added to the start to give DTEND.
     */
    private static final long EVENT_LENGTH = 10 * 60 * 1000L;

    /**
     * Adds an event at time with a reminder at its start to the first calendar that accepts
     * events; false when there is none or the provider refuses.
     */
    public static boolean scheduleNextRemind(Context context, long time) {
        try {
            ContentResolver resolver = context.getContentResolver();
            long calendarId = findCalendarId(resolver);
            if (calendarId < 0) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            event.put(CalendarContract.Events.TITLE, context.getString(R.string.task_center_title));
            event.put(CalendarContract.Events.DESCRIPTION, context.getString(R.string.task_center_tips));
            event.put(CalendarContract.Events.DTSTART, time);
            event.put(CalendarContract.Events.DTEND, time + EVENT_LENGTH);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider needs a time zone for each inserted event; the device default is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // The new event's id is the last segment of the returned Uri, so ".../events/42" gives
            // 42; a non-numeric segment throws, and the catch turns that into false.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Zero minutes makes the alert fire at DTSTART itself.
            reminder.put(CalendarContract.Reminders.MINUTES, 0);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            return resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) != null;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static long findCalendarId(ContentResolver resolver) {
        // Only calendars at contributor access or above match; with no sort order, whichever row
        // comes first is used.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)}, null);
        if (cursor == null) {
            return -1;
        }
        try {
            return cursor.moveToFirst() ? cursor.getLong(0) : -1;
        } finally {
            cursor.close();
        }
    }
}
