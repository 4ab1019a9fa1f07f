/*
 * Keeps each named preference set in its own SpWrapper, stored in a .sp file beside the platform's
 * .xml file, and copies the platform's entries into it on first use. getMigratedPrefs runs
 * migrateIfNeeded first, then returns the cached SpWrapper from openPrefs. migrateIfNeeded records
 * finished names in the "sp_replace_flag" store, so the copy happens once per name. The cache is
 * static and keyed only by name, so one wrapper per name serves every Context for the life of the
 * process.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 以.sp文件替换原生SharedPreferences的存储，首次获取时迁移原有数据
 */
public class SpManager {
    /**
     * Maps a store name to its SpWrapper. All access happens inside synchronized (cache), so two
     * threads asking for the same name get the same instance.
     */
    private static final HashMap<String, Object> cache = new HashMap<String, Object>();

    /**
     * Creates the wrapper only on a cache miss; on a hit the context is not used at all.
     */
    private static SharedPreferences openPrefs(Context context, String name) {
        synchronized (cache) {
            if (!cache.containsKey(name)) {
                File preferencesFile = getSpFile(context, name);
                SpWrapper prefs = new SpWrapper(preferencesFile);
                cache.put(name, prefs);
            }

            return (SharedPreferences) cache.get(name);
        }
    }

    /**
     * 获取SharedPreferences的存储文件
     *
     * @param context 上下文
     * @param name    获取名称
     * @return sp 存储文件
     */
    public  static File getSpFile(Context context, String name) {
       // Asks the context for the platform's path for this name; the result is only used to build
       // the sibling .sp path.
       String preferencesFilePath=  findSharedPrefsFile(context, name).getAbsolutePath();
       // Drops the last four characters of the native path, which are the ".xml" extension, then
       // appends ".sp". For example, sp_elverix.xml becomes sp_elverix.sp.
       preferencesFilePath=preferencesFilePath.substring(0,preferencesFilePath.length()-4);
       preferencesFilePath+=".sp";
       return  new File(preferencesFilePath);
    }

    /**
     * 获取SharedPreferences,并同时进行旧版本到新版本数据迁移
     *
     * @param context 上下文
     * @param name    获取名称
     * @return 实例
     */
   public  static SharedPreferences  getMigratedPrefs(Context context, String name){
        // Migration runs before the store is returned, so a caller's first read already sees the
        // copied legacy values.
        migrateIfNeeded(context, name);
        return  openPrefs(context, name);
    }

  /**
   * Looks up getSharedPreferencesPath by reflection as a public method of the context's class. If
   * the lookup or the call throws, invokeMethod prints the trace and this returns null.
   */
  public static    File findSharedPrefsFile(Context context,String name){
        return (File) invokeMethod(context,"getSharedPreferencesPath",new Class[]{String.class},new Object[]{name});
    }

    /**
     * 从原生SharedPreferences中迁移数据,同时设置迁移完成标签
     *
     * @param context 上下文
     * @param name    名称
     */
    private static synchronized void migrateIfNeeded(Context context, String name) {
        if (context == null) {
            return;
        }
        // The flag store comes from openPrefs, so it is itself an SpWrapper in a .sp file, and no
        // migration is ever run for it.
        SharedPreferences flagPrefs = openPrefs(context, "sp_replace_flag");
        if (!flagPrefs.contains(name)) {
            SharedPreferences prefs = openPrefs(context, name);
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // The cast holds because openPrefs only puts SpWrapper instances in the cache. Copying
            // happens only when getVersion reports 1 or less.
            int version = ((SpWrapper) prefs).getVersion();
            if (version <= 1) {
                SharedPreferences legacyPrefs = null;
                // A context implementing PrefsProvider is asked for the platform store directly;
                // any other context goes through its own getSharedPreferences.
                if (context instanceof PrefsProvider) {
                    legacyPrefs = ((PrefsProvider) context).getPlatformSharedPreferences(name, Context.MODE_PRIVATE);
                } else {
                    legacyPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
                }
                Map map = legacyPrefs.getAll();
                if (map.size() > 0) {
                    Set<Map.Entry> entrys = map.entrySet();
                    for (Map.Entry entry : entrys) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        // Entries with a null, empty or whitespace-only key, or with a null value,
                        // are skipped. Values of types other than the five below, such as string
                        // sets, are not copied.
                        if (key == null || key.trim().length() <= 0 || value == null) {
                            continue;
                        }
                        if (value instanceof String) {
                            prefsEditor.putString(key, (String) value);
                        } else if (value instanceof Long) {
                            prefsEditor.putLong(key, (Long) value);
                        } else if (value instanceof Integer) {
                            prefsEditor.putInt(key, (Integer) value);
                        } else if (value instanceof Float) {
                            prefsEditor.putFloat(key, (Float) value);
                        } else if (value instanceof Boolean) {
                            prefsEditor.putBoolean(key, (Boolean) value);
                        }
                    }
                    // All copied entries go out in one apply; when the legacy store is empty,
                    // nothing is written.
                    prefsEditor.apply();
                }
            }
            // The flag is set whether or not anything was copied, including when the version check
            // skipped copying, so later calls for this name skip migration entirely.
            flagPrefs.edit().putBoolean(name, true).apply();
        }
    }

    /**
     * Returns the invoked method's result, or null after printing the stack trace when lookup,
     * access or invocation throws.
     */
    private static Object invokeMethod(Object instance, String methodName, Class[] parameterTypes, Object[] args) {
        Object result = null;
        try {
            Method method = instance.getClass().getMethod(methodName,parameterTypes);
            method.setAccessible(true);
            result = method.invoke(instance, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
