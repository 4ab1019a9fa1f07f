/*
 * Runs after GroupAddAction's delay: records a share reward, then, if the activity is not
 * finishing, shows a custom group dialog. The dialog's item opens the group detail through
 * GroupAddCallback.
 */
package com.elverix.aajachat.common.user.reward;

import android.app.Activity;

import app.device.info.SystemInfo;

import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;

class GroupAddRunnable implements Runnable {
    final GroupAddAction action;
    final Activity activity;

    GroupAddRunnable(GroupAddAction action, Activity activity) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The reward is recorded before the finishing check, so it is added even when no dialog
        // appears.
        DailyTaskStore.addShareReward();
        if (!SystemInfo.isActivityFinishing(activity)) {
            GroupDialogs.showCustom(activity,
                    DialogInfoFactory.createMaxItem(
                            activity,
                            new GroupAddCallback(this)));
        }
    }
}
