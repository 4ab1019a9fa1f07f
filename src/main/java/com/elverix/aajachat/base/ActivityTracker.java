/*
 * Tracks the app's activities through one set of lifecycle callbacks. Created activities are
 * appended to a static list and removed on destroy, so the last element is the top page. A
 * started-activity counter turns per-activity start and stop into app-level foreground and
 * background events for the registered listeners and the foreground flag. Pause and resume also
 * report pages to Umeng and PageEventReporter, and a pause dismisses notifications.
 * registerLifecycleCallbacks must run after AajaChatApplication has set its context.
 */
package com.elverix.aajachat.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics2.PageEventReporter;
import com.elverix.aajachat.notification.NotifyManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 应用Activity的Activity生命周期监听
 */
public class ActivityTracker {

    /**
     * 应用Activity堆栈
     */
    private static List<Activity> activityStack = new ArrayList<>();

    /**
     * 启动的Activity数量
     */
    private static int startedCount = 0;

    /**
     * Activity生命周期监听集合
     */
    private final static Set<ActivityLifecycleListener> listeners = new HashSet<>();


    /**
     * Written by the start and stop callbacks and read through isForeground; volatile makes each
     * read see the latest write from any thread.
     */
    private volatile static boolean foreground = false;

    /**
     * 返回activityStack
     */
    public static List<Activity> getActivityStack() {
        // Returns the tracker's own list, not a copy, so a caller that changes it changes the
        // stack itself.
        return activityStack;
    }


    /**
     * 获取栈顶的Activity
     */
    public static Activity getTopActivity() {
        if (activityStack.isEmpty()) {
            return null;
        }
        return activityStack.get(activityStack.size() - 1);
    }

    /**
     * 获取应用Activity堆栈中，当前处于激活Activity的前一个Activity
     */
    public static Activity getPreviousActivity() {
        // Needs at least two entries; with [A, B, C] this returns B.
        if (activityStack.isEmpty() || activityStack.size() <= 1) {
            return null;
        }
        return activityStack.get(activityStack.size() - 2);
    }

    /**
     * 注册全部的Activity生命周期回调
     */
    public static void registerLifecycleCallbacks() {
        ((Application) AajaChatApplication.getAppContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Activities are appended on create and never reordered, so the list is in
                // creation order even when an older activity comes back to the front.
                activityStack.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // remove uses equals, so an activity that was never added leaves the list
                // unchanged.
                activityStack.remove(activity);
                // 堆栈没有Activity时，自动退出应用
                if (activityStack.isEmpty()) {
                    // MainActivity销毁不走程序退出
                    if (activity instanceof MainActivity) {
                        return;
                    }
                    ActivityNavigator.exitApp(activity);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                MobclickAgent.onPause(activity);
                PageEventReporter.reportActivityEnd(activity);
                NotifyManager.dismissAll(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                MobclickAgent.onResume(activity);
                PageEventReporter.reportActivityStart(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count is tested before it is incremented, so listeners fire only on the 0 to
                // 1 step: starting A (0 to 1) sends foreground, and starting B (1 to 2) sends
                // nothing.
                if (startedCount <= 0) {
                    synchronized (listeners) {
                        for (ActivityLifecycleListener listener : listeners) {
                            listener.onAppForeground(activity);
                        }
                    }
                }
                startedCount++;
                foreground = true;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The count is decremented first, then tested: stopping A at a count of 2 gives 1
                // and no event, while stopping B gives 0, a background event and a cleared flag.
                startedCount--;
                if (startedCount <= 0) {
                    synchronized (listeners) {
                        for (ActivityLifecycleListener listener : listeners) {
                            listener.onAppBackground(activity);
                        }
                    }
                    foreground = false;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

        });
    }

    /**
     * 判断应用是否处于主页
     */
    public static boolean isMainActivityTop() {
        return getTopActivity() != null && getTopActivity() instanceof MainActivity;
    }

    /**
     * 判断堆栈中是否存在MainActivity
     */
    public static boolean hasMainActivity() {
        if (activityStack.isEmpty()) {
            return false;
        }
        for (Activity activity : activityStack) {
            if (activity instanceof MainActivity) {
                return true;
            }
        }
        return false;
    }


    public static boolean isForeground() {
        return foreground;
    }

    /**
     * 移除ActivityLifecycle监听
     */
    public static void removeListener(ActivityLifecycleListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * 添加ActivityLifecycle监听
     */
    public static void addListener(ActivityLifecycleListener listener) {
        // The set is a HashSet, so adding a listener already present by equals and hashCode has no
        // effect and it is still notified once.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public interface ActivityLifecycleListener {

        public void onAppForeground(Activity activity);

        public void onAppBackground(Activity activity);
    }
}
