/*
 * Handles status changes for this claim entry. On RECEIVE it shows a reward dialog whose action
 * marks the entry complete and refreshes the list, and on NORMAL it opens the task center.
 */
package com.elverix.aajachat.business.taskcenter.claim;

import android.content.Context;

import com.elverix.aajachat.business.taskcenter.TaskStatus;
import com.elverix.aajachat.business.taskcenter.ui.TaskListView;
import com.elverix.aajachat.business.taskcenter.ui.TaskStateStore;
import com.elverix.aajachat.core.dialog.listener.DialogActionListener;
import com.elverix.aajachat.core.dialog.util.DialogUtils;
import com.elverix.aajachat.core.dialog.util.RewardDialogFactory;
import com.elverix.aajachat.navigation.ActivityNavigator;

/**
 * 领取Bonus
 */
public class ClaimBonusAction extends ClaimAction {

    public ClaimBonusAction(Context context, TaskListView callback) {
        super(context, callback);
    }

    @Override
    public void onStatusChanged(TaskStatus status) {
        // A null status throws NullPointerException here, because a switch on an enum reads its
        // ordinal.
        switch (status) {
            case RECEIVE:
                DialogUtils.show(context,
                        RewardDialogFactory.create(context, 2, new DialogActionListener() {
                            @Override
                            public void onAction() {
                                // The dialog's action updates TaskStateStore before calling
                                // refresh(false), so the refresh runs after the store has changed.
                                TaskStateStore.completeFillAvatar();
                                callback.refresh(false);
                            }
                        }));
                break;
            case NORMAL:
                ActivityNavigator.openTaskCenter(context);
                break;
            case DONE:
                break;
        }
    }
}
