/*
 * Collects page-view, show, task, click and performance analytics events as Runnables in one
 * static FIFO queue, and runs them only after enableReporting has been called. Every public report
 * method builds its event inside a task, appends it to pendingTasks, then calls flushQueue. Until
 * the flag is set, flushQueue returns at once, so tasks pile up and are sent in call order on the
 * first report call after enabling. Overloads without a refer page or params delegate to the
 * three-argument start and end methods with an empty refer page and an empty map.
 */
package com.elverix.aajachat.analytics2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import app.log.LogDispatcher;
import app.stat.page.ClickTrack;
import app.stat.page.PageViewTrack;
import app.stat.page.PerformanceTrack;
import app.stat.page.ShowTrack;
import app.stat.page.TaskTrack;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;

public class PageEventReporter {
    /**
     * Read by flushQueue on every report call; volatile so a value set on one thread is seen by
     * report calls on others.
     */
    private static volatile boolean initialized = false;
    /**
     * FIFO queue of event-sending tasks, filled by every report method and drained from the head
     * by flushQueue.
     */
    private static LinkedList<Runnable> pendingTasks = new LinkedList<>();

    public static void enableReporting() {
        // Only sets the flag; tasks already queued are not drained here but on the next report
        // call.
        initialized = true;
    }

    public static void reportActivityStart(Activity activity) {
        // The refer page comes from the launching intent's page_refer extra and the page name is
        // the activity's simple class name, so an activity started with int extra 5 reports refer
        // "5".
        reportStart(extractPageRefer(activity), activity.getClass().getSimpleName());
    }

    public static void reportPageEnd(String referPage, String pageName, Map<String, String> params) {
        Runnable task = () -> {
            PageViewTrack event = new PageViewTrack();
            event.setReferPage(referPage);
            event.setPage(pageName);
            event.putExtras(params);
            event.setLogType(0);
            event.setType("end");
            LogDispatcher.sendWithEnd(event);
        };
        // The params map is read when the task runs, not now, so changes made to it before the
        // queue drains appear in the event.
        pendingTasks.add(task);
        flushQueue();
    }

    public static void reportPageStart(String referPage, String pageName, Map<String, String> params) {
        Runnable task = () -> {
            PageViewTrack event = new PageViewTrack();
            event.setReferPage(referPage);
            event.setPage(pageName);
            event.setLogType(0);
            event.putExtras(params);
            event.setType("start");
            LogDispatcher.sendWithFinish(event);
        };
        pendingTasks.add(task);
        flushQueue();
    }

    public static void reportActivityEnd(Activity activity) {
        reportEnd(extractPageRefer(activity), activity.getClass().getSimpleName());
    }

    /**
     * Same as reportPageStart with an empty refer page.
     */
    public static void reportNamedStart(String pageName, Map<String, String> params) {
        Runnable task = () -> {
            PageViewTrack event = new PageViewTrack();
            event.setReferPage("");
            event.setPage(pageName);
            event.setLogType(0);
            event.putExtras(params);
            event.setType("start");
            LogDispatcher.sendWithFinish(event);
        };
        pendingTasks.add(task);
        flushQueue();
    }

    public static void reportStart(String pageName) {
        reportStart("", pageName);
    }

    public static void reportStart(String referPage, String pageName) {
        reportPageStart(referPage, pageName, Collections.emptyMap());
    }

    public static void reportPageEvent(String action, String pageName, String module, Map<String, String> params) {
        // Maps positionally into reportFullEvent with an empty refer page: ("tap", "home",
        // "banner") gives page "tap", task module "home" and action "banner".
        reportFullEvent("", action, pageName, module, params);
    }

    public static void reportEvent(String module, String act, String pageName, Map<String, String> params) {
        Runnable task = () -> {
            ShowTrack event = new ShowTrack();
            event.setLogType(0);
            // The names do not match: module is sent as the page, act as the module and pageName
            // as the action.
            event.setPage(module);
            event.setModule(act);
            event.setAction(pageName);
            // Null or empty params add no extras.
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    event.putExtra(key, params.get(key));
                }
            }
            LogDispatcher.sendView(event);
        };
        pendingTasks.add(task);
        flushQueue();
    }

    public static void reportEnd(String pageName) {
        reportEnd("", pageName);
    }

    public static void reportEnd(String referPage, String pageName) {
        reportPageEnd(referPage, pageName, Collections.emptyMap());
    }

    public static void reportPageEnd(String pageName, Map<String, String> params) {
        reportPageEnd("", pageName, params);
    }

    public static void reportRawEvent(final String act, final String pageName, final Map<String, String> params) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PerformanceTrack event = new PerformanceTrack();
                event.setLogType(0);
                // act is sent as the module and pageName as the action.
                event.setModule(act);
                event.setAction(pageName);
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        event.putExtra(entry.getKey(), entry.getValue());
                    }
                }
                LogDispatcher.sendClick(event);
            }
        };
        pendingTasks.add(task);
        flushQueue();
    }

    // "page_refer" may be passed either as a string or as an int extra
    private static String extractPageRefer(Activity activity) {
        Intent intent = activity.getIntent();
        if (intent == null) {
            return "";
        }
        // A non-empty string extra wins; an empty or missing one falls through to the int lookup.
        String stringValue = intent.getStringExtra("page_refer");
        if (!TextUtils.isEmpty(stringValue)) {
            return stringValue;
        }
        // Integer.MIN_VALUE marks an absent int extra, so an int extra holding exactly that value
        // also yields an empty refer; a key holding a non-int value returns this default too.
        int intValue = intent.getIntExtra("page_refer", Integer.MIN_VALUE);
        if (intValue != Integer.MIN_VALUE) {
            return String.valueOf(intValue);
        }
        return "";
    }

    public static void reportDetailedEvent(String referAction, String referModule, String referAction2) {
        // Passes null params, which the four-argument form treats like an empty map.
        reportDetailedEvent(referAction, referModule, referAction2, null);
    }

    /**
     * Again the names do not match: referAction goes to page, referModule to the task module, and
     * pageName to referPage.
     */
    public static void reportFullEvent(final String pageName, final String referAction, final String referModule, final String action, final Map<String, String> params) {
        Runnable task = () -> {
            TaskTrack event = new TaskTrack();
            event.setLogType(0);
            event.setReferPage(pageName);
            event.setPage(referAction);
            event.setTaskModule(referModule);
            event.setAction(action);
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    event.putExtra(key, params.get(key));
                }
            }
            LogDispatcher.sendEvent(event);
        };
        pendingTasks.add(task);
        flushQueue();
    }

    public static void reportDetailedEvent(String referAction, String referModule, String referAction2, Map<String, String> params) {
        Runnable task = () -> {
            ClickTrack event = new ClickTrack();
            event.setLogType(0);
            event.setPage(referAction);
            event.setClickModule(referModule);
            event.setClickAction(referAction2);
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    event.putExtra(key, params.get(key));
                }
            }
            LogDispatcher.sendAction(event);
        };
        pendingTasks.add(task);
        flushQueue();
    }

    // Events are queued until reporting is enabled, then sent in order
    private static void flushQueue() {
        if (!initialized) {
            return;
        }
        // Takes the oldest task first, and the recursive call then runs the next one, so a single
        // call drains the whole queue in insertion order.
        Runnable task = pendingTasks.poll();
        if (task != null) {
            task.run();
            flushQueue();
        }
    }
}
