/*
 * Reads device facts: the CPU count from the sysfs CPU directory listing, cached in a static,
 * whether an su file exists in any PATH directory, and whether a Context is an Activity that is
 * finishing or destroyed. Contexts that are not Activities are reported as both finishing and
 * destroyed.
 */
package app.device.info;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

public class SystemInfo {

    /**
     * Zero means not yet computed; after a completed call it holds at least 1, and later calls
     * return it without reading sysfs.
     */
    private static int cachedCpuCount = 0;

    public static int cpuCount() {

        if (cachedCpuCount > 0) {
            return cachedCpuCount;
        }

        try {
            final class CpuDirFilter implements FileFilter {

                @Override
                public boolean accept(File pathname) {
                    try {
                        // Pattern.matches needs the whole name to match, so cpu0 through cpu7
                        // count as 8 while entries such as cpufreq or cpuidle are skipped.
                        if (Pattern.matches("cpu[0-9]+", pathname.getName())) {
                            return true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return false;
                }
            }

            File[] cpuFiles = new File("/sys/devices/system/cpu/").listFiles(new CpuDirFilter());
            if (cpuFiles != null) {
                cachedCpuCount = cpuFiles.length;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }

        // A failed or empty listing falls back to 1, and that 1 is cached, so later calls do not
        // retry.
        if (cachedCpuCount < 1) {
            cachedCpuCount = 1;
        }
        return cachedCpuCount;
    }


    public static boolean hasSuBinary() {
        String[] paths = System.getenv("PATH").split("\\:");
        for (int i = 0; i < paths.length; i++) {
            // An empty PATH segment yields the path /su.
            String suPath = paths[i] + File.separator + "su";
            File suBin = new File(suPath);
            if (suBin.exists()) {
                return true;
            }
        }
        return false;
    }


    public static boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return true;
    }

    public static boolean isContextDestroyed(Context context) {
        // Activity.isDestroyed exists only from API 17, so API 16 and below use isFinishing
        // instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            return isActivityFinishing(context);
        } else {
            if (context instanceof Activity) {
                return ((Activity) context).isDestroyed();
            }
        }

        return true;
    }

}
