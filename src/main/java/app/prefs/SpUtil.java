package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the "sp_elverix" store. Every read and write swallows exceptions and logs
 * them, so callers never see a failure.
 */
public class SpUtil {

    public static SharedPreferences getPrefs(Context context) {
        // Uses the application context so the cached store is never tied to a shorter-lived
        // context.
        return SpManager.getMigratedPrefs(context.getApplicationContext(), "sp_elverix");

    }

    public static void putString(Context context, String str, String str2) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putString(str, str2);
            // apply() writes asynchronously, so a read right after may race a crash before the
            // write reaches disk.
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static String getString(Context context, String str, String str2) {
        try {
            return getPrefs(context).getString(str, str2);
        } catch (Exception e) {
            e.printStackTrace();
            return str2;
        }
    }

    public static void putLong(Context context, String str, long j) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putLong(str, j);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(Context context, String str, int i) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putInt(str, i);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getLong(Context context, String str) {
        try {
            return getPrefs(context).getLong(str, 0L);
        } catch (Exception e) {
            e.printStackTrace();

            // On failure this returns 0, the same value as a missing key.
            return 0;
        }
    }

    /**
     * Unboxes bool, so a null argument throws, and the exception is caught and logged without
     * writing anything.
     */
    public static void putBoolean(Context context, String str, Boolean bool) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putBoolean(str, bool.booleanValue());
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static int getInt(Context context, String str, int i) {
        try {
            return getPrefs(context).getInt(str, i);
        } catch (Exception e) {
            e.printStackTrace();

            // On failure this returns 0, not the caller's default i.
            return 0;
        }
    }

    public static Boolean getBoolean(Context context, String str, Boolean bool) {
        try {
            // A null default throws while unboxing and lands in the catch, which then returns that
            // null.
            return Boolean.valueOf(getPrefs(context).getBoolean(str, bool.booleanValue()));
        } catch (Exception e) {
            e.printStackTrace();
            return bool;
        }
    }

}
