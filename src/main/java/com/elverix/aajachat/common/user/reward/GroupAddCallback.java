/*
 * When the dialog item's action fires, opens the detail of the GroupAddAction's group, using the
 * activity held by the given runnable.
 */
package com.elverix.aajachat.common.user.reward;

import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.groupcard.ActionCallback;

class GroupAddCallback implements ActionCallback {
    final GroupAddRunnable runnable;

    GroupAddCallback(GroupAddRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onAction() {
        GroupDialogs.showGroupDetail(runnable.activity, runnable.action.group);
    }
}
