/*
 * Reads and writes int values in the private SharedPreferences file "framework", so every key here
 * shares that one file. putInt uses apply(), which updates the in-memory values at once and writes
 * to disk asynchronously. A getInt straight after therefore sees the new value, and a missing key
 * returns the given default.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 预设存储
 */
public class PrefsUtils {

    public static int getInt(Context context, String key, int i){
        SharedPreferences sharedPreferences = context.getSharedPreferences("framework",Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, i);
    }

    public static void putInt(Context context, String key, int i){
        SharedPreferences pref = context.getSharedPreferences("framework",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(key, i);
        editor.apply();
    }

}
