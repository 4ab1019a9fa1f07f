/*
 * Handles the open-app daily task by TaskStatus. DONE offers the reminder dialog or a toast.
 * RECEIVE shows a claim dialog whose callback adds open-app progress and refreshes the view.
 * NORMAL either sends the user to a store listing or launches the installed app. Progress goes
 * through DailyTaskStore from both the claim callback and the launch branch.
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

/**
 * 打开应用任务处理器
 */
public class OpenAppAction extends BaseTaskHandler {

    public OpenAppAction(Context context, DailyTaskView view) {
        super(context, view);
    }

    @Override
    public void onStatusChanged(TaskStatus tag) {
        switch (tag) {
            case DONE:
                // The dialog appears only when no reminder is set; otherwise a toast says it is
                // already set.
                if (!TaskCenterDialogs.isRemindSet()) {
                    TaskCenterDialogs.showRemindDialog(context);
                } else {
                    ToastUtils.show(context, R.string.remind_already_set);
                }
                break;
            case RECEIVE:
                GroupDialogs.showCustom(context, DialogInfoFactory.createChangeItem(context, new ActionCallback() {
                    @Override
                    public void onAction() {
                        // 通过 DailyTaskStore 更新进度
                        DailyTaskStore.addOpenHistatusState();
                        // The refresh runs after the store write, so the redrawn view reads the
                        // new progress.
                        view.refresh(false);
                    }
                }));
                break;
            case NORMAL:
                // Progress is added only when the target package is installed and launched.
                // Sending the user to the store records nothing, so the task moves forward only
                // after a later launch from here.
                if (!AppInfoUtils.isAppInstalled(context, "com.uc.videomaker")) {
                    ActivityNavigator.openStoreUrl(context,
                            "https://play.google.com/store/apps/details?id=com.uc.videomaker&referrer=utm_source%3Daajachat_task_ticket");
                } else {
                    ActivityNavigator.openApp(context, "com.uc.videomaker");

                    DailyTaskStore.addOpenHistatusState();
                }
                break;
        }
    }
}
