/*
 * Measures each foreground session: the foreground callback stamps the time, and the background
 * callback reports the elapsed whole seconds as an online_time event.
 */
package com.elverix.aajachat.analytics3;

import android.app.Activity;

import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.base.ActivityTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线时长打点
 */
public class OnlineTimeTracker implements ActivityTracker.ActivityLifecycleListener {

    /**
     * 进入到前台的时间开始记录
     */
    private long startTime = 0;

    @Override
    public void onAppForeground(Activity activity) {
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onAppBackground(Activity activity) {
        long onlineTime = System.currentTimeMillis() - startTime;
        Map<String, String> attributes = new HashMap<>();
        // Integer division truncates, so 2 999 ms reports 2; with no earlier foreground, startTime
        // 0 makes this the epoch time in seconds.
        attributes.put("online", String.valueOf(onlineTime / 1000));
        PageEventReporter.reportPageEvent("", "online_time", "online_time", attributes);
    }
}
