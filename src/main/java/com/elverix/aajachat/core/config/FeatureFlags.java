package com.elverix.aajachat.core.config;

import android.app.Notification;

/**
 * Device features looked up once and refreshed when the app comes to the foreground.
 */
public class FeatureFlags {

    /**
     * null means support has not been detected yet. volatile lets a value set by refresh reach
     * other threads.
     */
    private static volatile Boolean badgeEnabled;

    /**
     * Launcher icon badges can be set only where notifications carry an "extraNotification"
     * object with a message count (the ROMs that support it add that field).
     */
    public static boolean isBadgeEnabled() {
        // The field is read once into a local, so a concurrent refresh cannot change the value
        // between the null check and the return.
        Boolean enabled = badgeEnabled;
        if (enabled == null) {
            enabled = detectBadgeSupport();
            badgeEnabled = enabled;
        }
        return enabled;
    }

    public static void refresh() {
        badgeEnabled = detectBadgeSupport();
    }

    private static boolean detectBadgeSupport() {
        try {
            // Only whether the field exists is checked; its value is never read.
            Notification.class.getDeclaredField("extraNotification");
            return true;
        } catch (NoSuchFieldException e) {
            return false;
        }
    }
}
