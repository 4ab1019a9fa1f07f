/*
 * Runs when the user confirms the join dialog for a non-feedback group: it tracks the success,
 * opens the chat through GroupJoiner and clears PhoneHintHelper's selected group.
 */
package com.elverix.aajachat.group.join;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics3.JoinGroupTracker;
import com.elverix.aajachat.groupcard.ActionCallback;
import com.elverix.aajachat.phonehint.PhoneHintHelper;

class GroupJoinCompleteHandler implements ActionCallback {

    final GroupJoinCallback owner;

    GroupJoinCompleteHandler(GroupJoinCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onAction() {
        EventTracker.chatPopJoinSuccess();
        JoinGroupTracker.reportJoinSuccess(owner.bean);
        GroupJoiner.openGroupChat(owner.context, owner.bean);
        PhoneHintHelper.clearSelectedGroup();
    }
}
