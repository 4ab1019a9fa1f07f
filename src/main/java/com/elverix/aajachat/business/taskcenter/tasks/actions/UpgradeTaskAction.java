/*
 * Handles a click on the upgrade task row using the state stored for the current upgrade version.
 * NORMAL shows the upgrade dialog and RECEIVE shows a reward dialog. Each callback advances that
 * version's counter by one and refreshes the view without hiding rows. DONE, which also covers
 * having no upgrade version, does nothing.
 */
package com.elverix.aajachat.business.taskcenter.tasks.actions;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.tasks.BaseTaskAction;
import com.elverix.aajachat.business.taskcenter.tasks.TaskCenterView;
import com.elverix.aajachat.business.taskcenter.tasks.TaskStates;
import com.elverix.aajachat.common.upgrade.UpgradeManager;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;

public class UpgradeTaskAction extends BaseTaskAction {

    public UpgradeTaskAction(Context context, TaskCenterView taskCenterView) {
        super(context, taskCenterView);
    }

    @Override
    public void onStatusChanged(TaskStatus newStatus) {
        switch (TaskStates.getUpgradeState()) {
            case NORMAL: {
                UpgradeManager.getInstance()
                        .showUpgradeDialog(() -> {
                            // Advances the key for the version read when the callback runs, not
                            // when the row was clicked.
                            TaskStates.advanceUpgradeState();
                            view.refresh(false);
                        });
            }
            break;

            case RECEIVE: {
                GroupDialogs.showCustom(context,
                        DialogInfoFactory.createUpdateItem(context, () -> {
                            TaskStates.advanceUpgradeState();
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
