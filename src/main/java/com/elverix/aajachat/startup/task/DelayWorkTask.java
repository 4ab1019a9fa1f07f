/*
 * Startup task with a 3000 ms delay. It schedules the FCM token upload check, makes sure collected
 * GIFs are loaded, and registers dialog lifecycle handling.
 */
package com.elverix.aajachat.startup.task;

import com.elverix.aajachat.business.notification.push.fcm.FcmTokenManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.gif.collect.GifCollectManager;

import app.startup.AbstractTask;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

public class DelayWorkTask extends AbstractTask {
    public DelayWorkTask(String name) {
        super(name);
    }

    @Override
    public void run() {
        scheduleDelayed();
        GifCollectManager.ensureLoaded();

        DialogManager.registerLifecycle();
    }

    private void scheduleDelayed() {
        // The token check runs 5 * 1000 = 5000 ms after this task's run method schedules it.
        TaskScheduler.schedule(2, () -> {
            FcmTokenManager.uploadTokenIfDue();
        }, 5 * 1000);
    }

    @Override
    public long getDelay() {
        return 3 * 1000;
    }
}
