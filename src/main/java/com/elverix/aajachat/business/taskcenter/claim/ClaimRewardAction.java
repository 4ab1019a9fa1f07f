/*
 * Handles status changes for the reward claim entry. RECEIVE shows a reward dialog whose action
 * calls completeFillSignature and then refreshes the list, and NORMAL navigates to the task
 * center.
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
 * 领取奖励
 */
public class ClaimRewardAction extends ClaimAction {

    public ClaimRewardAction(Context context, TaskListView callback) {
        super(context, callback);
    }

    @Override
    public void onStatusChanged(TaskStatus status) {
        // Switching on a null status throws NullPointerException, and DONE falls through to no
        // action.
        switch (status) {
            case RECEIVE:
                DialogUtils.show(context,
                        RewardDialogFactory.create(context, 2, new DialogActionListener() {
                            @Override
                            public void onAction() {
                                // The store is updated before refresh(false), so the refresh runs
                                // after the change.
                                TaskStateStore.completeFillSignature();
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
