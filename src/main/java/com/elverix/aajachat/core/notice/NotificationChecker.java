package com.elverix.aajachat.core.notice;

import com.elverix.aajachat.notification.NotifyManager2;

/**
 * Whether the user lets the app post system notifications.
 */
public class NotificationChecker {

    /** Returns fallback when the system cannot be asked. */
    public static boolean isEnabled(boolean fallback) {
        try {
            return NotifyManager2.isNotificationEnabled();
        } catch (RuntimeException e) {
            // The caller's fallback decides whether an unknown state counts as allowed.
            return fallback;
        }
    }
}
