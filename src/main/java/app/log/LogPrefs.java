/*
 * Static wrappers over one private SharedPreferences file shared by all log state. Without a
 * context from LogConfig, reads return an empty string or 0 rather than the caller's default, and
 * writes are silently skipped.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

class LogPrefs {
  public static String getString(String key, String defValue) {
    Context context = LogConfig.getInstance().getContext();

    if (context == null) {
      // Returns an empty string here, not defValue, so getReferPage and getSessionId see empty
      // values before init.
      return "";
    }

    SharedPreferences sp = context.getSharedPreferences("mt.log", Context.MODE_PRIVATE);
    return sp != null ? sp.getString(key, defValue) : "";
  }

  public static void putString(String key, String value) {
    Context context = LogConfig.getInstance().getContext();
    if (context == null) {
      return;
    }

    SharedPreferences sp = context.getSharedPreferences("mt.log", Context.MODE_PRIVATE);
    if (sp == null) {
      return;
    }

    SharedPreferences.Editor editor = sp.edit();
    if (editor != null) {
      editor.putString(key, value);
      // apply updates memory at once and writes to disk in the background, so a process killed
      // right after may lose the value.
      editor.apply();
    }
  }

  public static long getLong(String key, long defValue) {
    Context context = LogConfig.getInstance().getContext();
    if (context == null) {
      return 0;
    }

    SharedPreferences sp = context.getSharedPreferences("mt.log", Context.MODE_PRIVATE);
    return sp != null ? sp.getLong(key, defValue) : 0;
  }

  public static void putLong(String key, long value) {
    Context context = LogConfig.getInstance().getContext();
    if (context == null) {
      return;
    }

    SharedPreferences sp = context.getSharedPreferences("mt.log", Context.MODE_PRIVATE);
    if (sp == null) {
      return;
    }

    SharedPreferences.Editor editor = sp.edit();
    if (editor != null) {
      editor.putLong(key, value);
      editor.apply();
    }
  }
}
