/*
 * Handles status changes for the coin claim entry. RECEIVE shows a reward dialog whose action
 * calls completeFillName and refreshes the list, NORMAL opens the task center, and DONE does
 * nothing.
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
 * 领取金币
 */
public class ClaimCoinAction extends ClaimAction {

    public ClaimCoinAction(Context context, TaskListView callback) {
        super(context, callback);
    }

    @Override
    public void onStatusChanged(TaskStatus status) {
        // A null status throws NullPointerException at this switch, because switching on an enum
        // reads its ordinal.
        switch (status) {
            case RECEIVE:
                DialogUtils.show(context,
                        RewardDialogFactory.create(context, 1, new DialogActionListener() {
                            @Override
                            public void onAction() {
                                // The store is marked complete first, so the list refresh that
                                // follows runs after the state has changed.
                                TaskStateStore.completeFillName();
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
