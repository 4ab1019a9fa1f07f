/*
 * Identifies the device vendor by a case-insensitive comparison of Build.MANUFACTURER, where an
 * empty value never matches. isFlyme instead looks for the exact-case substring Flyme in
 * Build.DISPLAY.
 */
package app.device.info;

import android.os.Build;
import android.text.TextUtils;

public class VendorCheck {

    public static boolean isMeizu() {
        String manufaturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufaturer) && manufaturer.equalsIgnoreCase("meizu");
    }

    public static boolean isFlyme() {
        return Build.DISPLAY.contains("Flyme");
    }

    public static boolean isXiaomi() {
        String manufaturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufaturer) && manufaturer.equalsIgnoreCase("xiaomi");
    }

    public static boolean isOnePlus() {
        String manufaturer = Build.MANUFACTURER;
        return !TextUtils.isEmpty(manufaturer) && manufaturer.equalsIgnoreCase("oneplus");
    }
}
