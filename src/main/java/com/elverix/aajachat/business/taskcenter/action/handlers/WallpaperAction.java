/*
 * Handles the wallpaper-app daily task by TaskStatus, without the analytics calls the other
 * handlers make. DONE offers the reminder dialog or a toast. RECEIVE shows an exchange dialog
 * whose callback records wallpaper progress and refreshes the view. NORMAL opens the store listing
 * when the package is missing and launches the app otherwise.
 */
package com.elverix.aajachat.business.taskcenter.action.handlers;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.business.taskcenter.TaskCenterDialogs;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.action.BaseTaskHandler;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskView;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.groupcard.ActionCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;
import sdk.base.common.util.app.AppInfoUtils;
import lib.base.ui.toast.ToastUtils;

public class WallpaperAction extends BaseTaskHandler {

    public WallpaperAction(Context context, DailyTaskView view) {
        super(context, view);
    }

    @Override
    public void onStatusChanged(TaskStatus tag) {
        switch (tag) {
            case DONE:
                if (!TaskCenterDialogs.isRemindSet()) {
                    TaskCenterDialogs.showRemindDialog(context);
                } else {
                    ToastUtils.show(context, R.string.remind_already_set);
                }
                break;
            case RECEIVE:
                GroupDialogs.showCustom(context, DialogInfoFactory.createExchangeItem(context, new ActionCallback() {
                    @Override
                    public void onAction() {
                        // Recording happens only when the dialog's action fires, and the refresh
                        // after it redraws from the updated DailyTaskStore.
                        DailyTaskStore.addOpenWallpaperState();
                        view.refresh(false);
                    }
                }));
                break;
            case NORMAL:
                // Only the launch branch records progress. A missing package leads to the store
                // with nothing written, so the task advances once the app is installed and then
                // opened from here.
                if (!AppInfoUtils.isAppInstalled(context, "com.aajawaller")) {
                    ActivityNavigator.openStoreUrl(context,
                            "https://play.google.com/store/apps/details?id=com.aajawaller&referrer=utm_source%3Daajachat_wallpaper");
                } else {
                    ActivityNavigator.openApp(context, "com.aajawaller");
                    DailyTaskStore.addOpenWallpaperState();
                }
                break;
        }
    }

}
