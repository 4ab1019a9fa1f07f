package com.elverix.aajachat.notification;

import androidx.core.app.NotificationManagerCompat;

import app.thread.task.ThreadTask;

import com.elverix.aajachat.base.AajaChatApplication;

public class NotifyStatus {
    private static final int STATE_DISABLED = 2;
    private static final int STATE_ENABLED = 1;
    private static final int STATE_UNKNOWN = 0;
    /**
     * Public and mutable; the chat notifier treats any non-zero value as a reason to show banners.
     */
    public static int foregroundFlag = 0;
    private static volatile int cachedState = 0;
    private static volatile long lastCheckTime = 0;

    private static void refreshStatusAsync() {
        ThreadTask.fromRunnable(new Runnable() {
            public void run() {
                // Runs off the calling thread; the volatile fields make the result visible to
                // other threads.
                cachedState = NotifyStatus.areNotificationsEnabled() ? STATE_ENABLED : STATE_DISABLED;
                lastCheckTime = System.currentTimeMillis();
            }
        }).execute();
    }

    private static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(AajaChatApplication.getAppContext()).areNotificationsEnabled();
    }

    // Without a cached state (or when not refreshing) the state is read synchronously and false is returned;
    // otherwise the cached state is returned and refreshed in the background once older than 5 seconds.
    public static boolean isEnabledCached(boolean refresh) {
        // This branch always returns false, even when the freshly read state is enabled, so the
        // first call reports disabled.
        if (!refresh || cachedState == STATE_UNKNOWN) {
            cachedState = areNotificationsEnabled() ? STATE_ENABLED : STATE_DISABLED;
            return false;
        }
        // Returns the possibly stale value right away; the refresh only affects later calls.
        if (System.currentTimeMillis() - lastCheckTime > 5000) {
            refreshStatusAsync();
        }
        return cachedState == STATE_ENABLED;
    }
}
