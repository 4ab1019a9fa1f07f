/*
 * At startup, turns on app.log2.LogFacade logging when the debug_log preference is set or the
 * country is CN. Ten seconds later it initializes that logger again, with false, when the user is
 * flagged as a monkey user.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.debug.DebugSwitches;
import com.elverix.aajachat.config.AppSettings;

import java.util.concurrent.TimeUnit;

import app.prefs.SpUtil;
import app.startup.AbstractTask;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.log2.LogFacade;

public class LogInitTask extends AbstractTask {
    public LogInitTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        // 1. 记录所有重要的日志
        if (SpUtil.getBoolean(AajaChatApplication.getAppContext(), "debug_log", false) || "CN".equalsIgnoreCase(AppSettings.getCountry())) {
            LogFacade.init(AajaChatApplication.getAppContext(), true);
        }

        // 2. 十秒之后再次检测猴子用户
        TaskScheduler.schedule(0, () -> {
            if (DebugSwitches.isMonkeyUser()) {
                LogFacade.init(AajaChatApplication.getAppContext(), false);
            }
        }, TimeUnit.SECONDS.toMillis(10));
    }
}
