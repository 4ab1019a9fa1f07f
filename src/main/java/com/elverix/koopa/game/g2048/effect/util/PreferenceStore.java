/*
 * A thin wrapper over one private SharedPreferences file, chosen by name and opened from the
 * AppContext context, so AppContext.init must have run before construction. Reads return the given
 * default when a key is missing. Each write opens an editor and applies it, which updates memory
 * at once and saves to disk in the background.
 */
package com.elverix.koopa.game.g2048.effect.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences prefs;

    public PreferenceStore(String name) {
        prefs = AppContext.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    public long getLong(String key, long defVal) {
        return prefs.getLong(key, defVal);
    }

    public void putLong(String key, long value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putLong(key, value);
        e.apply();
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public void putInt(String key, int value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putInt(key, value);
        e.apply();
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor e = prefs.edit();
        e.putString(key, value);
        e.apply();
    }
}
