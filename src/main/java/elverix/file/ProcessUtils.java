/*
 * Looks up a process name by pid, first in ActivityManager's running-process list and then by
 * reading /proc/<pid>/cmdline, and caches the current process's name. The Context comes from the
 * LogConfig singleton, so without one only the /proc read is tried. The result is never null or
 * empty, since 'unknown' replaces a failed lookup.
 */
package elverix.file;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import app.log.LogConfig;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtils {
    private static String cachedProcessName;

    // 获取当前进程名字，结果会缓存
    public static String getCurrentProcessName() {
        // Only a non-empty name is cached; because getProcessName returns 'unknown' instead of
        // empty, that fallback is cached too and not retried.
        String pn = cachedProcessName;
        if (TextUtils.isEmpty(pn)) {
            pn = getProcessName(Process.myPid());
            cachedProcessName = pn;
        }
        return pn;
    }

    // 根据进程ID获取进程名字
    public static String getProcessName(int pid) {
        // Without a Context from LogConfig only the /proc lookup below is tried.
        ActivityManager mActivityManager = LogConfig.getInstance().getContext() == null ? null
                : (ActivityManager) LogConfig.getInstance().getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processList = mActivityManager == null ? null
                : mActivityManager.getRunningAppProcesses();

        String processName = null;

        // A pid that is not in the list leaves processName null and leads to the /proc read.
        if (processList != null) {
            for (ActivityManager.RunningAppProcessInfo info : processList) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
        }

        // 找不到时从 /proc/<pid>/cmdline 读取
        if (TextUtils.isEmpty(processName)) {
            BufferedReader cmdlineReader = null;
            try {
                // ISO-8859-1 maps every byte to one char, so reading cannot fail on encoding; the
                // trailing NUL bytes of cmdline count as whitespace for trim and are stripped.
                cmdlineReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/cmdline"),
                        "iso-8859-1"));
                processName = cmdlineReader.readLine();
                if (processName != null) {
                    processName = processName.trim();
                }
            } catch (IOException e) {
            } finally {
                if (cmdlineReader != null) {
                    try {
                        cmdlineReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        // A null or empty result from both lookups, including an ignored read error, becomes
        // 'unknown'.
        return TextUtils.isEmpty(processName) ? "unknown" : processName;
    }

}
