/*
 * Times three stages of the explore page and reports each as explore_group events with start,
 * success or fail states and a ts duration in milliseconds: the category load, the per-category
 * group requests and the per-category group display. Start times live in static fields, with the
 * display times kept in a map keyed by category. trackClassifyShowStart also schedules a 30-second
 * timeout for that category. finishGroupClassify cancels the timeout and sends the closing show
 * event. If the timeout fires first, it sends that event marked as timed out.
 */
package com.elverix.aajachat.analytics3;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.elverix.aajachat.analytics2.PageEventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ExploreGroupTracker {

    /**
     * Display start time per category. A new start overwrites the entry, but nothing removes it,
     * and the closing show event is sent only when an entry exists.
     */
    private static Map<String, Long> classifyStartTimes = new HashMap<>();
    private static long categoryStartTime;
    /**
     * One start time shared by all categories, so overlapping requests for two categories both
     * measure from the latest trackClassifyRequest.
     */
    private static long classifyStartTime;
    /**
     * Pending timeout per category, kept so finishGroupClassify can cancel the task scheduled for
     * that category.
     */
    private static Map<String, Runnable> timeoutTasks = new HashMap<>();

    public static void trackCategoryStart() {
        categoryStartTime = System.currentTimeMillis();

        Map<String, String> attributes = new HashMap<>();
        attributes.put("state", "start");
        PageEventReporter.reportRawEvent("explore_group", "category", attributes);
    }

    public static void trackClassifyShowStart(String category) {
        classifyStartTimes.put(category, System.currentTimeMillis());

        Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                completeGroupClassify(category);
            }
        };
        timeoutTasks.put(category, timeoutTask);
        // Fires completeGroupClassify after 30 000 ms unless it is cancelled first.
        TaskScheduler.schedule(0, timeoutTask, TimeUnit.SECONDS.toMillis(30));

        Map<String, String> attributes = new HashMap<>();
        attributes.put("category", category);
        attributes.put("state", "start");
        PageEventReporter.reportRawEvent("explore_group", "group_classify_show", attributes);
    }

    public static void trackCategoryFail(String reason) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("state", "fail");
        // If trackCategoryStart was never called, the start is 0 and ts becomes the whole current
        // epoch time in milliseconds.
        attributes.put("ts", String.valueOf(System.currentTimeMillis() - categoryStartTime));
        attributes.put("err_msg", reason);
        PageEventReporter.reportRawEvent("explore_group", "category", attributes);
    }

    public static void trackClassifyRequest(String category) {
        classifyStartTime = System.currentTimeMillis();

        Map<String, String> attributes = new HashMap<>();
        attributes.put("state", "start");
        attributes.put("category", category);
        PageEventReporter.reportRawEvent("explore_group", "group_classify_request", attributes);
    }

    public static void trackCategorySuccess(boolean isEmpty) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("state", "success");
        attributes.put("empty", isEmpty ? "1" : "0");
        attributes.put("ts", String.valueOf(System.currentTimeMillis() - categoryStartTime));
        PageEventReporter.reportRawEvent("explore_group", "category", attributes);
    }

    public static void trackClassifyRequestSuccess(String category, boolean isEmpty) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("category", category);
        attributes.put("state", "success");
        attributes.put("empty", isEmpty ? "1" : "0");
        attributes.put("ts", String.valueOf(System.currentTimeMillis() - classifyStartTime));
        PageEventReporter.reportRawEvent("explore_group", "group_classify_request", attributes);
    }

    public static void trackClassifyRequestFail(String category, String errMsg) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("category", category);
        attributes.put("state", "fail");
        attributes.put("ts", String.valueOf(System.currentTimeMillis() - classifyStartTime));
        attributes.put("err_msg", errMsg);
        PageEventReporter.reportRawEvent("explore_group", "group_classify_request", attributes);
    }

    /**
     * Timeout path: the event is reported as empty, timed out and not cached, so its state is
     * always fail.
     */
    public static void completeGroupClassify(String category) {
        reportGroupClassifyShow(category, true, false, true);
    }

    public static void finishGroupClassify(String category, boolean isEmpty, boolean isCache) {
        // Cancels this category's task so it cannot fire after the real result has arrived.
        TaskScheduler.cancel(timeoutTasks.get(category));
        reportGroupClassifyShow(category, isEmpty, isCache, false);
    }

    private static void reportGroupClassifyShow(String category, boolean isEmpty, boolean isCache, boolean isTimeout) {
        timeoutTasks.remove(category);
        // Skips reporting for a category whose display was never started.
        if (classifyStartTimes.get(category) == null) { return; }

        Map<String, String> attributes = new HashMap<>();
        attributes.put("category", category);
        attributes.put("ts", String.valueOf(System.currentTimeMillis() - classifyStartTimes.get(category)));
        attributes.put("empty", isEmpty ? "1" : "0");
        attributes.put("is_timeout", isTimeout ? "1" : "0");
        attributes.put("is_cache", isCache ? "1" : "0");
        // Example: a non-empty result before the timeout gives success, cached or not; an empty
        // result or a timeout gives fail.
        attributes.put("state", (isTimeout || isEmpty) ? "fail" : "success");
        PageEventReporter.reportRawEvent("explore_group", "group_classify_show", attributes);
    }
}
