/*
 * Drives the share daily task by TaskStatus and logs an analytics event for each status before
 * acting. DONE offers the reminder dialog or a toast. RECEIVE shows a share claim dialog whose
 * callback adds share progress and refreshes the view. NORMAL starts a card share. Share progress
 * in DailyTaskStore is written from both the claim callback and a successful share.
 */
package com.elverix.aajachat.business.taskcenter.action.handlers;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.taskcenter.TaskCenterDialogs;
import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.action.BaseTaskHandler;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskView;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.groupcard.ActionCallback;
import lib.base.ui.toast.ToastUtils;

public class PermissionAction extends BaseTaskHandler {

    public PermissionAction(Context context, DailyTaskView view) {
        super(context, view);
    }

    @Override
    public void onStatusChanged(TaskStatus tag) {
        switch (tag) {
            case DONE:
                EventTracker.missionShareRemind();
                if (!TaskCenterDialogs.isRemindSet()) {
                    TaskCenterDialogs.showRemindDialog(context);
                } else {
                    ToastUtils.show(context, R.string.remind_already_set);
                }
                break;
            case RECEIVE:
                EventTracker.missionShareGet();
                GroupDialogs.showCustom(context, DialogInfoFactory.createShareItem(context, new ActionCallback() {
                    @Override
                    public void onAction() {
                        // 通过 DailyTaskStore 更新进度
                        DailyTaskStore.addShareProgress();
                        // The refresh follows the store write, so the view shows the updated share
                        // progress.
                        view.refresh(false);
                    }
                }));
                break;
            case NORMAL:
                EventTracker.missionShare();
                // The share call's boolean result gates progress: only a true return calls
                // addShareProgress. TaskCenterDialogs.randomFlag() supplies the flag passed along
                // with the card.
                if (WhatsAppSharer.shareCardToWhatsApp(context, TaskCenterDialogs.randomFlag())) {
                    DailyTaskStore.addShareProgress();
                }
                break;
        }
    }

}
