/*
 * Keeps the screen on at full brightness with one wake lock that times out after ten minutes.
 */
package com.elverix.aajachat.util;

import android.content.Context;
import android.os.PowerManager;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;

import java.util.concurrent.TimeUnit;

public class WakeLockHolder {
    private PowerManager.WakeLock wakeLock;

    public void acquireWakeLock() {
        // Once the timeout passes the lock is no longer held, so a later call builds and acquires
        // a new one.
        if (wakeLock != null && wakeLock.isHeld()) {
            return;
        }

        PowerManager powerManager = (PowerManager) AajaChatApplication.getAppContext().getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, AajaChatApplication.getAppContext().getString(R.string.app_name));
        if (wakeLock != null) {
            wakeLock.acquire(TimeUnit.MINUTES.toMillis(10));
        }
    }

    public void releaseWakeLock() {
        // A lock that already timed out is skipped and stays in the field until acquireWakeLock
        // replaces it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }
}
