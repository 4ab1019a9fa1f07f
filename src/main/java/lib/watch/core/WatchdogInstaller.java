package lib.watch.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.util.ProcessUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Watches destroyed activities for leaks: each one is held weakly, and if it is still reachable
 * five seconds and a GC after onDestroy a warning naming its class is logged. The checks run on a
 * thread of their own. A process whose name ends in ":watcher" is the watcher's own, where
 * nothing is installed.
 */
public class WatchdogInstaller {

    private static final String TAG = "Watchdog";
    private static final long CHECK_DELAY_MS = 5000;

    /**
     * Set once by install, before the callbacks that call watch are registered, so watch always
     * finds it.
     */
    private static ScheduledExecutorService checker;

    public static boolean isInWatcherProcess(Context context) {
        String processName = ProcessUtils.getProcessName(context);
        return processName != null && processName.endsWith(":watcher");
    }

    public static synchronized void install(Application application) {
        // A second install is ignored, so the callbacks are registered only once.
        if (checker != null) {
            return;
        }
        checker = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, "watchdog");
            // Daemon, so a pending check never keeps the process from exiting.
            thread.setDaemon(true);
            return thread;
        });
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                watch(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    private static void watch(Activity activity) {
        // Only a weak reference is held, so the check itself does not keep the activity alive.
        final WeakReference<Activity> ref = new WeakReference<>(activity);
        // The name is taken now, while the activity is still at hand.
        final String name = activity.getClass().getName();
        checker.schedule(() -> {
            // Collected during the delay already, so no GC is forced.
            if (ref.get() == null) {
                return;
            }
            // gc() is only a request; an activity still reachable after it may simply not have
            // been collected yet, so a warning can be a false alarm.
            Runtime.getRuntime().gc();
            System.runFinalization();
            if (ref.get() != null) {
                Log.w(TAG, name + " is still reachable " + CHECK_DELAY_MS + " ms after onDestroy");
            }
        }, CHECK_DELAY_MS, TimeUnit.MILLISECONDS);
    }
}
