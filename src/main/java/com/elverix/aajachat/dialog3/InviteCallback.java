/*
 * Action handed to the share dialog built in GroupActionListener.shareToWhatsApp: it calls
 * UserManager.joinGroup for that listener's group, then opens the group's mInviteLink3 through
 * ActivityNavigator.openWhatsApp.
 */
package com.elverix.aajachat.dialog3;

import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.groupcard.ActionCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;

class InviteCallback implements ActionCallback {
    final GroupActionListener outer;

    InviteCallback(GroupActionListener outer) {
        this.outer= outer;
    }

    @Override
    public void onAction() {
        UserManager.getInstance().joinGroup(outer.groupBean);
        ActivityNavigator.openWhatsApp(outer.context, outer.groupBean.mInviteLink3);
    }
}
