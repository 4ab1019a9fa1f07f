/*
 * Runs an owner-transfer flow that ends with the current user leaving the group. A confirmed pick
 * shows loading and calls GroupJoinHelper.quitChatWithUid with the chat and the chosen uid, using
 * this chooser as the ResultCallback. On success the local chat session is deleted and the
 * activity stack is trimmed; on failure a toast is shown. Loading is dismissed in both cases.
 */
package com.elverix.aajachat.business.chat.group.member.transferowner;

import android.app.Activity;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseBase;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.chat.network.GroupJoinHelper;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.group.join.ResultCallback;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import lib.base.ui.toast.ToastUtils;

public class TransferOwnerChooser extends GroupMemberChooseBase
        implements OwnerPickDialog.OwnerPickCallback, ResultCallback<Integer> {

    public TransferOwnerChooser(Context context, String chatId) {
        super(context, chatId);
        layout = new OwnerPickDialog(context, adapter, this, this);
        layout.setCallBack(this);
    }

    // 确认后，执行转移群主
    @Override
    public void onOwnerSelected(int appUid) {
        DialogManager.showLoading((Activity) context);
        // The outcome comes back to this chooser through onSuccess or onFailure.
        GroupJoinHelper.quitChatWithUid((Activity) context, chatId, appUid, this);
    }

    // 群成员选择时，调用确认方法
    @Override
    public void onItemChecked(ChooseFriendItemBean bean, boolean isChecked) {
        ((OwnerPickDialog) layout).showConfirm(bean);
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    // 转让回调结果
    @Override
    public void onSuccess(Integer aLong) {
        DialogManager.dismissLoading((Activity) context);
        // 删除会话
        ChatSessionManager.getInstance().deleteSession(chatId);
        // Unlike the other choosers, no RESULT_OK is set on the activity; closing screens is left
        // to ActivityStackUtil.
        ActivityStackUtil.finishOthersIfMainExists();
    }

    @Override
    public void onFailure(int errCode, String errMsg) {
        // Only a generic failure toast is shown; errCode and errMsg do not reach the user.
        DialogManager.dismissLoading((Activity) context);
        ToastUtils.show(context, R.string.join_action_fail);
    }
}
