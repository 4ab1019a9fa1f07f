/*
 * Schedules a GroupAddRunnable, which records a share reward and shows a group dialog; the group
 * is package-visible so that runnable's callback can open its details.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.common.bean.GroupBean;

public class GroupAddAction extends RewardAction {

    GroupBean group;

    public GroupAddAction(GroupBean groupBean, int aaja, boolean enable) {
        super(aaja, enable);
        group = groupBean;
    }

    @Override
    public void show(Activity activity) {
        // The activity may finish during the 500 delay; the runnable checks for that before
        // showing.
        TaskScheduler.schedule(2, new GroupAddRunnable(this, activity), 500);
    }
}
