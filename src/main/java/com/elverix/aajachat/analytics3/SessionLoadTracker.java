/*
 * Times the chat tab's session load. start stamps the time, resets the counter and schedules a
 * 15-second timeout. finish cancels the timeout and reports the loaded data count, while the
 * timeout reports data_count -1 marked as timed out.
 */
package com.elverix.aajachat.analytics3;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用户会话加载时长打点
 */
public class SessionLoadTracker {
    private static long startTime;
    private static int loadCount;

    /**
     * A single shared Runnable, so the cancel in finish targets the same task that start
     * scheduled.
     */
    private static Runnable timeoutTask = () -> reportSession(-1, true);

    public static void start() {
        startTime = System.currentTimeMillis();
        loadCount = 0;
        TaskScheduler.schedule(0, timeoutTask, TimeUnit.SECONDS.toMillis(15));
    }

    public static void finish(int dataCount) {
        TaskScheduler.cancel(timeoutTask);
        reportSession(dataCount, false);
    }

    /**
     * 上报到tracker
     */
    private static void reportSession(int dataCount, boolean isTimeout) {
        Map<String, String> params = new HashMap<>();
        params.put("ts", String.valueOf(System.currentTimeMillis() - startTime));
        // Post-increment reports the value before adding one, so the first report after start
        // sends 0 and the second sends 1.
        params.put("count", String.valueOf(loadCount++));
        params.put("login_state", UserAccountManager.getInstance().isStorageReady() ? "1" : "0");
        params.put("data_count", String.valueOf(dataCount));
        params.put("is_timeout", isTimeout ? "1" : "0");
        PageEventReporter.reportRawEvent("chat_tab", "load_session", params);
    }
}
