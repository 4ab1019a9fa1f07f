/*
 * Reacts to the join-group daily task's TaskStatus, with each status leading to a different
 * prompt. DONE offers the reminder dialog, or a toast if a reminder already exists. RECEIVE opens
 * a claim dialog whose callback records progress in DailyTaskStore and refreshes the shared
 * DailyTaskView. NORMAL shows an info dialog with a count derived from the store. The context and
 * view come from BaseTaskHandler through the constructor.
 */
package com.elverix.aajachat.business.taskcenter.action.handlers;

import android.app.Dialog;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.taskcenter.TaskCenterDialogs;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.action.BaseTaskHandler;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskView;
import com.elverix.aajachat.dialog3.CommonDialogBinder;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.DialogPresets;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.groupcard.ActionCallback;
import lib.base.ui.toast.ToastUtils;

/**
 * 加入群组任务处理器
 */
public class JoinGroupAction extends BaseTaskHandler {

    public JoinGroupAction(Context context, DailyTaskView view) {
        super(context, view);
    }

    @Override
    public void onStatusChanged(TaskStatus tag) {
        // Statuses other than these three match no case and do nothing.
        switch (tag) {
            case DONE:
                EventTracker.missionActiveRemind();
                // When a reminder is already set, a toast replaces the dialog so the user is not
                // asked again.
                if (!TaskCenterDialogs.isRemindSet()) {
                    TaskCenterDialogs.showRemindDialog(context);
                } else {
                    ToastUtils.show(context, R.string.remind_already_set);
                }
                break;
            case RECEIVE:
                EventTracker.missionActiveGet();
                // 领取成功时处理进度更新
                GroupDialogs.showCustom(context, DialogInfoFactory.createJoinGroupItem(context, new ActionCallback() {
                    @Override
                    public void onAction() {
                        // 通过 DailyTaskStore 更新进度
                        DailyTaskStore.addJoinGroupState();
                        view.refresh(false);
                    }
                }));
                break;
            case NORMAL:
                // 通知埋点
                EventTracker.missionActive();
                showJoinGroupDialog();
                break;
        }
    }

    private void showJoinGroupDialog() {
        Dialog dialog = CommonDialogBinder.create(context);
        // The format argument is 3 minus the stored join-group count; for example, a count of 1 is
        // shown as 2.
        String text = String.format(context.getString(R.string.task_join_group_dialog_desc),
                3 - DailyTaskStore.getJoinGroupCount());
        CommonDialogBinder.bind(dialog, DialogPresets.infoDialog(dialog, text, R.string.ok));
        dialog.show();
    }

}
