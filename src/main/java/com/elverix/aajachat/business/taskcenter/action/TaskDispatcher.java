/*
 * Maps the integer task types sent by DailyTaskFragment to four handlers, creating each handler on
 * first use and reusing it afterwards. Dispatching reads the task's current TaskStatus from
 * DailyTaskStore and passes it to that handler's onStatusChanged, so each click delivers a status
 * read at that moment.
 */
package com.elverix.aajachat.business.taskcenter.action;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.action.handlers.JoinGroupAction;
import com.elverix.aajachat.business.taskcenter.action.handlers.OpenAppAction;
import com.elverix.aajachat.business.taskcenter.action.handlers.PermissionAction;
import com.elverix.aajachat.business.taskcenter.action.handlers.WallpaperAction;

class TaskDispatcher {
    private BaseTaskHandler joinGroupHandler;
    private BaseTaskHandler shareHandler;
    private BaseTaskHandler histatusHandler;
    private BaseTaskHandler wallpaperHandler;
    private Context context;
    private DailyTaskView view;

    TaskDispatcher(Context _context, DailyTaskView taskView) {
        this.context = _context;
        this.view = taskView;
    }

    /**
     * Every lazily created handler gets the same context and view that this dispatcher was given.
     */
    private BaseTaskHandler getHistatusHandler() {
        if (histatusHandler == null) {
            histatusHandler = new OpenAppAction(context, view);
        }
        return histatusHandler;
    }

    private BaseTaskHandler getWallpaperHandler() {
        if (wallpaperHandler == null) {
            wallpaperHandler = new WallpaperAction(context, view);
        }
        return wallpaperHandler;
    }

    private BaseTaskHandler getShareHandler() {
        if (shareHandler == null) {
            shareHandler = new PermissionAction(context, view);
        }
        return shareHandler;
    }

    /**
     * Types 10, 11, 0 and 6 select the histatus, wallpaper, share and join-group handlers; any
     * other value throws a RuntimeException whose message ends with that value.
     */
    void dispatchTask(int type) {
        switch (type) {
            case 10:
                getHistatusHandler().onStatusChanged(
                        DailyTaskStore.getOpenHistatusState());
                break;
            case 11:
                getWallpaperHandler().onStatusChanged(
                        DailyTaskStore.getOpenWallpaperState());
                break;
            case 0:
                getShareHandler().onStatusChanged(
                        DailyTaskStore.getShareState());
                break;
            case 6:
                getJoinGroupHandler().onStatusChanged(
                        DailyTaskStore.getJoinGroupState());
                break;
            default:
                throw new RuntimeException("task type invalid" + type);
        }
    }

    private BaseTaskHandler getJoinGroupHandler() {
        if (joinGroupHandler == null) {
            joinGroupHandler = new JoinGroupAction(context, view);
        }
        return joinGroupHandler;
    }
}
