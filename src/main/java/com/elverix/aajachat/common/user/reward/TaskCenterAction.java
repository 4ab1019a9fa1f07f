/*
 * After a delay of 500 on the scheduler, records a share reward and shows a custom group dialog
 * with the default item. Both steps run in the same task with no condition attached.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;

/**
 * Action for task center
 */

public class TaskCenterAction extends RewardAction {
    public TaskCenterAction(int aaja, boolean enable) {
        super(aaja, enable);
    }

    @Override
    public void show(final Activity activity) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                DailyTaskStore.addShareReward();
                GroupDialogs.showCustom(activity, DialogInfoFactory.createDefaultItem(activity));
            }
        }, 500);
    }
}
