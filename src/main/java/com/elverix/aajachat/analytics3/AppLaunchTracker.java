/*
 * Measures app startup and reports launch events from static state. startTracking registers a
 * foreground and background listener and stamps the launch start time. Each foreground sends an
 * app_launch event typed new until the first background clears isFirstLaunch. reportStartupFinish
 * sends the elapsed time once, together with the flags set by markNewUser and markShowRegister,
 * then clears the start time so that later calls return early. setLaunchSource changes the source
 * for the next launch event only.
 */
package com.elverix.aajachat.analytics3;

import android.app.Activity;
import android.os.Build;

import app.network.manager.NetworkHelper;
import app.util.ScreenUtils;
import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.base.ActivityTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * App 启动打点
 */
public class AppLaunchTracker {

    /**
     * 启动开始计时时间点
     */
    private static long launchStartTime = 0;

    /**
     * Stays true until the app first goes to the background. It selects the new launch type, gates
     * reportStartupFinish and is passed to the network detection request.
     */
    private static boolean isFirstLaunch = true;

    private static boolean isNewUser;
    private static boolean showRegister;

    private static String launchSource = "default_launch";

    static void onForeground() {
        sendLaunchEvent();
    }

    /**
     * 获取启动开始到现在的时间间隔
     */
    private static long elapsedSinceLaunch() {
        // Zero means tracking never started or the finish was already reported. A clock set
        // backwards gives a negative difference, which is also mapped to -1 so callers skip
        // reporting.
        if (launchStartTime == 0) {
            return -1;
        }
        long cost = System.currentTimeMillis() - launchStartTime;
        if (cost < 0) {
            return -1;
        } else {
            return cost;
        }
    }

    public static void reportStartupFinish() {
        if (!isFirstLaunch) { return; }
        long cost = elapsedSinceLaunch();
        if (cost < 0) { return; }

        Map<String, String> attributes = new HashMap<>();
        attributes.put("cost_time", String.valueOf(cost));
        attributes.put("new_user", String.valueOf(isNewUser ? 1 : 0));
        attributes.put("show_register", String.valueOf(showRegister ? 1 : 0));
        PageEventReporter.reportRawEvent("app_launch", "startup_finish", attributes);

        // Clearing makes a repeat call see -1 and return without a second report.
        clearLaunchStart();

    }

    public static void startTracking() {
        ActivityTracker.addListener(new ActivityTracker.ActivityLifecycleListener() {
            @Override
            public void onAppForeground(Activity activity) {
                onForeground();
                NetworkHelper.getInstance().requestDetect(isFirstLaunch);
            }

            @Override
            public void onAppBackground(Activity activity) {
                isFirstLaunch = false;
            }
        });
        markLaunchStart();
    }

    private static void markLaunchStart() {
        launchStartTime = System.currentTimeMillis();
    }

    private static void clearLaunchStart() {
        launchStartTime = 0;
    }

    public static void markNewUser() {
        isNewUser = true;
    }

    public static void markShowRegister() {
        showRegister = true;
    }

    /**
     * 启动 App
     */
    private static void sendLaunchEvent() {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put("type", isFirstLaunch ? "new" : "restart");
        attributes.put("resolution", ScreenUtils.getScreenWidth() + "*" + ScreenUtils.getScreenHeight());
        attributes.put("device_model", Build.MODEL);
        attributes.put("brand", Build.BRAND);
        PageEventReporter.reportFullEvent(launchSource, "", "app_launch", "", attributes);
        // Reset after each send, so a source set through setLaunchSource applies to one launch
        // event only.
        launchSource = "default_launch";
    }

    public static void setLaunchSource(String launchSource) {
        AppLaunchTracker.launchSource = launchSource;
    }
}
