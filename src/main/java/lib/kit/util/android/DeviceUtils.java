package lib.kit.util.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.WindowManager;

import java.io.File;

/**
 * Device checks for the floating window and the crash report.
 */
public class DeviceUtils {

    /** Whether the app may draw over other apps. */
    public static boolean isFloatingEnabled(Context context) {
        // Before Android M the overlay permission is granted at install, so there is nothing to
        // check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return context != null && Settings.canDrawOverlays(context);
    }

    /** The window type for a window shown over other apps on this Android version. */
    @SuppressWarnings("deprecation")
    public static int getWindowType() {
        // From Android O, apps can no longer use TYPE_PHONE for overlays; APPLICATION_OVERLAY is
        // the type they must use.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        return WindowManager.LayoutParams.TYPE_PHONE;
    }

    /** True when an su binary is found in the usual places or the build is signed with test keys. */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // A build signed with test keys counts as rooted even when no su is found.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su"};
        // One path existing is enough.
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
