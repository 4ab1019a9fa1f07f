/*
 * Maps a task id to its action handler and hands it the task's current status from TaskStates.
 * Handlers are created lazily on first use and then kept, so one instance per task serves every
 * later click. All handlers share the page's context and view.
 */
package com.elverix.aajachat.business.taskcenter.tasks;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.tasks.actions.HistatusTaskAction;
import com.elverix.aajachat.business.taskcenter.tasks.actions.UpgradeTaskAction;
import com.elverix.aajachat.business.taskcenter.tasks.actions.WallpaperTaskAction;

class TaskDispatcher {

    private Context context;
    private TaskCenterView taskView;

    private UpgradeTaskAction upgradeAction;
    private HistatusTaskAction histatusAction;
    private WallpaperTaskAction wallpaperAction;

    TaskDispatcher(Context context, TaskCenterView taskView) {
        this.context = context;
        this.taskView = taskView;
    }

    private BaseTaskAction getWallpaperAction() {
        if (wallpaperAction == null) {
            wallpaperAction = new WallpaperTaskAction(context, taskView);
        }
        return wallpaperAction;
    }

    private BaseTaskAction getUpgradeAction() {
        if (upgradeAction == null) {
            upgradeAction = new UpgradeTaskAction(context, taskView);
        }

        return upgradeAction;
    }

    // task ids: 2 = histatus, 5 = wallpaper, 12 = app upgrade
    void dispatch(int id) {
        // An id other than 2, 5 or 12 matches no case and does nothing.
        switch (id) {
            case 2:
                // Reading the state here may reset its counter when the companion package is
                // missing, before the handler sees it.
                getHistatusAction().onStatusChanged(TaskStates.getHistatusState());
                break;

            case 5:
                getWallpaperAction().onStatusChanged(TaskStates.getWallpaperState());
                break;

            case 12:
                getUpgradeAction().onStatusChanged(TaskStates.getUpgradeState());
                break;
        }
    }

    private BaseTaskAction getHistatusAction() {
        if (histatusAction == null) {
            histatusAction = new HistatusTaskAction(context, taskView);
        }

        return histatusAction;
    }

}
