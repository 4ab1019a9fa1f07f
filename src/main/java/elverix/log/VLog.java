/*
 * Thin front end over android.util.Log: a message is run through String.format only when arguments
 * are given, tagged from a string or an object's class, and written at the requested priority. A
 * static debug switch, off by default, silences every priority except ERROR. d is the only public
 * logging method, so with debug off nothing sent through this class reaches the log.
 */
package elverix.log;

import android.text.TextUtils;
import android.util.Log;

/**
 * ElveRix 日志公共接口
 */
public final class VLog {
    /**
     * Process-wide switch that log checks on every call.
     */
    private static boolean debug = false;

    public static void setDebug(boolean debug) {
        VLog.debug = debug;
    }

    public static void d(Object tag, String msg, Object... args) {
        log(Log.DEBUG, tag, msg, args);
    }

    private static void log(int priority, Object tag, String msg, Object... args) {
        // ERROR always passes; any other priority needs debug to be true.
        if (priority != Log.ERROR && !debug) {
            return;
        }
        String logTag = getTag(tag);
        String logMsg = format(msg, args);
        switch (priority) {
            case Log.DEBUG:
                Log.d(logTag, logMsg);
                break;
            case Log.ERROR:
                Log.e(logTag, logMsg);
                break;
            case Log.INFO:
                Log.i(logTag, logMsg);
                break;
            case Log.WARN:
                Log.w(logTag, logMsg);
                break;
            case Log.VERBOSE:
                Log.v(logTag, logMsg);
                break;
        }
    }

    /**
     * A String tag is used as is, any other object gives its simple class name, and null or empty
     * falls back to "ElveRix".
     */
    private static String getTag(Object tag) {
        String name = "";
        if (tag instanceof String) {
            name = ((String) tag);
        } else if (tag != null) {
            name = tag.getClass().getSimpleName();
        }

        if (TextUtils.isEmpty(name)) {
            name = "ElveRix";
        }
        return name;
    }

    private static String format(String msg, Object... args) {
        if (TextUtils.isEmpty(msg)) {
            return "";
        }
        // Without args the message is returned raw, so a literal '%' is harmless;
        // FileUtils.logError passes no args, so paths containing '%' are logged unchanged. With
        // args, a pattern that does not match them makes String.format throw to the caller.
        if (args == null || args.length == 0) {
            return msg;
        }
        return String.format(msg, args);
    }
}
