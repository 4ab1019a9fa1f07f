/*
 * Receives the outcome of a join request that GroupJoiner.handleGroupClick started for one group.
 * A non-zero result code is shown through GroupJoiner.showJoinError and tracked. A null or 0
 * result stores the session, then opens a feedback group's chat directly or shows a join dialog
 * whose action runs GroupJoinCompleteHandler, which reads the fields kept here.
 */
package com.elverix.aajachat.group.join;

import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.analytics3.JoinGroupTracker;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.navigation.ChatNavigator;

import lib.base.ui.toast.ToastUtils;

final class GroupJoinCallback implements ResultCallback<Integer> {

    final Context context;
    final GroupBean bean;

    GroupJoinCallback(Context context, GroupBean bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public void onSuccess(Integer result) {
        // For example, a result of -3 shows the removed-member dialog and is tracked as a failure
        // code.
        if (result != null && result != 0) {
            GroupJoiner.showJoinError(context, result);
            JoinGroupTracker.reportJoinFailCode(bean, result);
        } else {
            GroupJoiner.enterGroupChat(bean);
            if (bean.isFeedBackGroup()) {
                ChatNavigator.openGroupChat(context, bean);
            } else {
                GroupDialogs.showCustom(context, DialogInfoFactory.createJoinGroupItem(context, new GroupJoinCompleteHandler(this)));
            }
        }
    }

    @Override
    public void onFailure(int code, String message) {
        // On transport failure the code is ignored; only the message is tracked, followed by a
        // generic toast.
        JoinGroupTracker.reportJoinFail(bean, message);
        ToastUtils.showToast(context, R.string.join_action_fail);
    }
}
