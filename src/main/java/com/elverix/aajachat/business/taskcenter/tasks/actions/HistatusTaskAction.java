/*
 * Handles a click on the histatus task row by acting on the task's current stored state. NORMAL
 * logs an event and opens the companion app's store page with a referrer. RECEIVE logs an event
 * and shows a reward dialog whose confirm callback advances the counter and refreshes the view.
 * DONE does nothing.
 */
package com.elverix.aajachat.business.taskcenter.tasks.actions;

import android.content.Context;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.tasks.BaseTaskAction;
import com.elverix.aajachat.business.taskcenter.tasks.TaskCenterView;
import com.elverix.aajachat.business.taskcenter.tasks.TaskStates;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ActivityNavigator;

public class HistatusTaskAction extends BaseTaskAction {

    public HistatusTaskAction(Context context, TaskCenterView taskCenterView) {
        super(context, taskCenterView);
    }

    @Override
    public void onStatusChanged(TaskStatus newHistatusState) {
        // The state is re-read here, so a counter reset for a missing package applies before a
        // case is chosen.
        switch (TaskStates.getHistatusState()) {
            case NORMAL: {
                EventTracker.missionHiStatus();
                ActivityNavigator.openStoreUrl(context,
                        "https://play.google.com/store/apps/details?id=com.uc.videomaker&referrer=utm_source%3Daajachat_task_ticket");
            }
            return;

            case RECEIVE: {
                EventTracker.missionGetHiStatus();
                GroupDialogs.showCustom(context,
                        DialogInfoFactory.createTypedItem(context, 5, () -> {
                            TaskStates.advanceHistatusState();
                            // False keeps the row visible after claiming, even if the task is now
                            // DONE.
                            view.refresh(false);
                        }));
            }
            break;

            case DONE: {
            }
            return;

        }
    }
}
