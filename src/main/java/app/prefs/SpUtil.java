/*
 * Typed read and write helpers over the single store named "sp_elverix", each reached through
 * SpManager.getMigratedPrefs with the application context. Every call repeats that lookup; after
 * the first migration, the lookup only checks a flag and returns the cached wrapper. Each write
 * uses a fresh editor and apply, and each read returns the given default when the key is absent.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over the "sp_elverix" store. Every read and write swallows exceptions and logs
 * them, so callers never see a failure.
 */
public class SpUtil {

    /**
     * Only getApplicationContext is called on the argument. A null context throws here, and the
     * helpers below catch that because they call this inside their try blocks.
     */
    public static SharedPreferences getPrefs(Context context) {
        return SpManager.getMigratedPrefs(context.getApplicationContext(), "sp_elverix");

    }

    public static void putString(Context context, String key, String value) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putString(key, value);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Returns defValue both when the key is absent and when the lookup throws.
     */
    public static String getString(Context context, String key, String defValue) {
        try {
            return getPrefs(context).getString(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

    public static void putLong(Context context, String key, long value) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putLong(key, value);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void putInt(Context context, String key, int value) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putInt(key, value);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Absent keys and failures both yield 0, since there is no caller default.
     */
    public static long getLong(Context context, String key) {
        try {
            return getPrefs(context).getLong(key, 0L);
        } catch (Exception e) {
            e.printStackTrace();

            return 0;
        }
    }

    /**
     * Unboxes value, so a null argument throws, and the exception is caught and logged without
     * writing anything.
     */
    public static void putBoolean(Context context, String key, Boolean value) {
        try {
            SharedPreferences.Editor edit = getPrefs(context).edit();
            edit.putBoolean(key, value.booleanValue());
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public static int getInt(Context context, String key, int defValue) {
        try {
            return getPrefs(context).getInt(key, defValue);
        } catch (Exception e) {
            e.printStackTrace();

            // On failure this returns 0, not the caller's default defValue.
            return 0;
        }
    }

    /**
     * A null defValue throws while unboxing inside the try, so the catch returns that null. For
     * example, getBoolean(ctx, "k", null) returns null even when "k" is stored.
     */
    public static Boolean getBoolean(Context context, String key, Boolean defValue) {
        try {
            return Boolean.valueOf(getPrefs(context).getBoolean(key, defValue.booleanValue()));
        } catch (Exception e) {
            e.printStackTrace();
            return defValue;
        }
    }

}
