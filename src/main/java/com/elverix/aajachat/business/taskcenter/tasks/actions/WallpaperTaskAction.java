/*
 * Handles a click on the wallpaper task row by switching on its stored state. NORMAL opens the
 * companion app's store page with a referrer. RECEIVE shows a reward dialog whose callback
 * advances the counter and refreshes the view without hiding rows. DONE does nothing. Unlike the
 * histatus action, it sends no analytics events.
 */
package com.elverix.aajachat.business.taskcenter.tasks.actions;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.tasks.BaseTaskAction;
import com.elverix.aajachat.business.taskcenter.tasks.TaskCenterView;
import com.elverix.aajachat.business.taskcenter.tasks.TaskStates;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class WallpaperTaskAction extends BaseTaskAction {

    public WallpaperTaskAction(Context context, TaskCenterView taskCenterView) {
        super(context, taskCenterView);
    }

    @Override
    public void onStatusChanged(TaskStatus newStatus) {
        // Re-reading through TaskStates applies any reset for a missing package before the case is
        // chosen.
        switch (TaskStates.getWallpaperState()) {
            case NORMAL: {
                ActivityNavigator.openStoreUrl(context,
                        "https://play.google.com/store/apps/details?id=com.aajawaller&referrer=utm_source%3Daajachat_wallpaper");
            }
            break;

            case RECEIVE: {
                GroupDialogs.showCustom(context,
                        DialogInfoFactory.createTypedItem(context, 5, () -> {
                            TaskStates.advanceWallpaperState();
                            view.refresh(false);
                        }));
            }
            break;

            case DONE: {
            }
            break;
        }
    }
}
