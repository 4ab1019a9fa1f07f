/*
 * Startup task that runs after all_application_init_task with a 1 s delay. It moves a monkey-test
 * session into guest mode. When account storage is not ready and the user is a monkey user, it
 * sets the network config to 0. It then schedules a job that logs in as a guest from the top
 * activity, opens the main screen, and finishes every tracked activity that is not a MainActivity.
 */
package com.elverix.aajachat.startup.task;

import android.app.Activity;

import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.business.main.MainActivity;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.startup.DependentTask;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

public class MonkeyTask extends DependentTask {
    public MonkeyTask(String name) {
        super(name);
    }

    @Override
    public List<String> getDependencies() {
        List<String> list = new ArrayList<>();
        list.add("all_application_init_task");

        return list;
    }

    @Override
    public long getDelay() {
        // TimeUnit.SECONDS.toMillis(1) = 1000 ms.
        return TimeUnit.SECONDS.toMillis(1);
    }

    @Override
    public void run() {
        // 1. 用户注册之后，不会再暂停网络
        if (UserAccountManager.getInstance().isStorageReady()) {
            return;
        }
        // 2. 检测 Debug user
        if (!DebugSwitches.isMonkeyUser()) {
            return;
        }
        // 3. 暂停网络
        AppSettings.setNetworkConfig(0);
        // 4. 结束其他的页面
        TaskScheduler.schedule(2, () -> finishOtherActivities());
    }

    private void finishOtherActivities() {
        // Guest login and opening the main screen are skipped when there is no top activity, but
        // the finishing loop below still runs.
        Activity main = ActivityTracker.getTopActivity();
        if(main != null) {
            // Test: 猴子测试用户先使用游客登录，而不是注册登录
            GuestLogin.loginAsGuest(main, "monkey");
            ActivityNavigator.openMain(main);
        }
        for (Activity activity : ActivityTracker.getActivityStack()) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

}
