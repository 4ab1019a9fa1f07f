/*
 * Finds the current process's name and whether it is the app's main process, meaning its name
 * equals the package name. The name is looked up by pid, first in ActivityManager's
 * running-process list and then in /proc/<pid>/cmdline. It is cached in a static field. The
 * main-process answer is cached only once it is positive.
 */
package app.util;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

/**
 *  当前app进程名工具类
 */
public class ProcessUtils {

    /**
     * MAIN means an earlier check confirmed the main process. UNKNOWN covers both "not yet
     * checked" and "not main", and either triggers a fresh check.
     */
    private enum HttpClientImpl{
        /** 主进程 */
        MAIN,
        /** 未知 */
        UNKNOWN
    }

    /**
     * Empty until the first lookup. The lookup returns "unknown" rather than an empty string on
     * failure, so the first call always fills the cache.
     */
    private static String processName;
    private static HttpClientImpl state = HttpClientImpl.UNKNOWN;

    public static String getProcessName(Context context) {
        String pName = processName;
        if (TextUtils.isEmpty(pName)) {
            pName = getProcessNameByPid(context, android.os.Process.myPid());
            processName = pName;
        }
        return pName;
    }

    public static boolean isMainProcess(Context context) {

        if (state == HttpClientImpl.MAIN) {
            return true;
        }

        boolean isMain = false;
        try {
            String pName = getProcessName(context);
            if (!TextUtils.isEmpty(pName)) {
                // With package "com.x.y", the default process gives true and a process named
                // "com.x.y:remote" gives false.
                isMain = pName.equals(context.getPackageName());
            } else {
                isMain = false;
            }
            // A false result leaves state UNKNOWN, so non-main processes recompute on every call.
            // An exception leaves isMain false.
            state = isMain ? HttpClientImpl.MAIN : HttpClientImpl.UNKNOWN;
        } catch (Throwable e) {
            Log.e("ProcessUtil", Log.getStackTraceString(e));
        }
        return isMain;

    }

    public static String getProcessNameByPid(Context context, int pid) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // The list can be null, which skips straight to the /proc fallback.
        List<ActivityManager.RunningAppProcessInfo> processInfList = manager.getRunningAppProcesses();

        String process = null;
        if (processInfList != null) {

            for (ActivityManager.RunningAppProcessInfo processInfo : processInfList) {
                if (processInfo.pid == pid) {
                    process = processInfo.processName;
                    break;
                }
            }
        }

        if (TextUtils.isEmpty(process)) {
            BufferedReader reader = null;
            try {
                // cmdline separates arguments with NUL bytes. readLine reads up to a newline, and
                // trim strips surrounding characters up to U+0020, which includes trailing NULs.
                reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"), "iso-8859-1"));
                process = reader.readLine();
                if (process != null) {
                    process = process.trim();
                }
            } catch (IOException e) {
                // ignore this
            } finally {
                try {
                    if (reader != null) {
                        reader.close();
                    }
                } catch (IOException e) {
                    // ignore it
                }
            }
        }

        // When both sources fail the result is "unknown", never null or empty.
        if (TextUtils.isEmpty(process)) {
            process = "unknown";
        }
        return process;
    }

}
