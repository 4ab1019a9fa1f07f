/*
 * Builds and starts the startup task chain when the Application is created. It then reports later
 * launch stages to TaskChain: when the main activity is created, when it first gains focus, and
 * when the decor view runs its first post. The focus and decor stages share the static firstFocus
 * flag, so they are reported only once per process.
 */
package com.elverix.aajachat.startup;

import android.app.Activity;

import com.elverix.aajachat.startup.task.AccountTask;
import com.elverix.aajachat.startup.task.ApplicationInitTask;
import com.elverix.aajachat.startup.task.ConfigTask;
import com.elverix.aajachat.startup.task.CrashReportTask;
import com.elverix.aajachat.startup.task.DelayWorkTask;
import com.elverix.aajachat.startup.task.LogInitTask;
import com.elverix.aajachat.startup.task.MockInitTask;
import com.elverix.aajachat.startup.task.MonkeyTask;
import com.elverix.aajachat.startup.task.NetDetectTask;

import app.startup.LaunchStage;
import app.startup.TaskChain;

public class ActivityLifecycleTracker {
    private static boolean firstFocus = true;

    public static void initAll() {
        TaskChain.ChainBuilder builder = new TaskChain.ChainBuilder();

        // Dependent tasks refer to these names, namely all_application_init_task and
        // mock_init_task. Renaming one here means updating their getDependencies lists too.
        builder.addTask(new ApplicationInitTask("all_application_init_task"));
        builder.addTask(new ConfigTask("config_task"));
        builder.addTask(new AccountTask("account_task"));
        builder.addTask(new LogInitTask("log_init_task"));
        builder.addTask(new DelayWorkTask("delay_work_task"));
        builder.addTask(new CrashReportTask("crash_report_task"));
        builder.addTask(new MonkeyTask("monkey_task"));
        builder.addTask(new MockInitTask("mock_init_task"));
        builder.addTask(new NetDetectTask("net_detect_task"));

        builder.setConfig(new EmptyTaskListener());
        builder.setListener(LaunchStage.Application_onCreate);

        TaskChain.build(builder).start();
        TaskChain.setEnabled(false);
    }

    public static void onMainActivityCreate() {
        // step 1
        TaskChain.addListener(LaunchStage.MainActivity_onCreate);
    }

    public static void onActivityFocus(Activity activity) {
        if (!firstFocus) {
            return;
        }

        // The flag is cleared before reporting, so every later focus change on any activity
        // returns early.
        firstFocus = false;
        // step2
        TaskChain.addListener(LaunchStage.MainActivity_onWindowFocusChanged);

        // Posting defers step 3 to a later turn of the main thread's message queue, after this
        // focus callback returns.
        activity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // step 3
                TaskChain.addListener(LaunchStage.MainActivity_onDecorViewTransversal);
            }
        });
    }
}
