/*
 * A scheduled action that, when taskCount is 0, records a share reward and shows a group dialog
 * with a random-title item. The constructor is protected and passes an amount of 0 with the flag
 * off.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;

/**
 * DailyTask
 */

public class TaskRewardAction extends RewardAction {

    private int taskCount;

    public int getTaskCount() {
        return taskCount;
    }

    @Override
    public void show(final Activity activity) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                // taskCount is read when the task runs, after the 500 delay, so its value at that
                // moment decides.
                if (taskCount == 0) {
                    DailyTaskStore.addShareReward();
                    GroupDialogs.showCustom(activity, DialogInfoFactory.createRandomTitleItem(activity));
                }
            }
        }, 500);
    }

    /**
     * Protected, so only subclasses or classes in this package can create it.
     */
    protected TaskRewardAction() {
        super(0, false);
    }
}
