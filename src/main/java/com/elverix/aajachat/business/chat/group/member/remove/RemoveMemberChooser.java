/*
 * Drives the remove-members flow on top of the shared member chooser. It installs a
 * RemoveMemberDialog as the layout, records the selection in the data model as rows are checked,
 * and keeps the bottom bar's count and button in step. When the confirmation reports the ban
 * choice, it sends the selected user ids to the model's kick-out call. On success it saves the
 * removed members as a chat message and finishes the host activity, returning the removed ids.
 */
package com.elverix.aajachat.business.chat.group.member.remove;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseBase;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseModel;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import lib.base.ui.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RemoveMemberChooser extends GroupMemberChooseBase
        implements GroupMemberChooseModel.KickOutCallback, RemoveMemberDialog.RemoveCallback {

    public RemoveMemberChooser(Context context, String chatId) {
        super(context, chatId);
        // This chooser is passed as both the remove callback and the refreshable; later methods
        // cast layout to RemoveMemberDialog, so that type must be set here.
        layout = new RemoveMemberDialog(context, adapter, this, this);
        layout.setCallBack(this);
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        refreshButtons();
    }

    /**
     * Puts the bar in its empty state, showing the unselected text and a disabled remove button.
     */
    private void refreshButtons() {
        ((RemoveMemberDialog) layout).updateCount(0);
        ((RemoveMemberDialog) layout).setButtonEnabled(false);
    }

    @Override
    public void onItemChecked(ChooseFriendItemBean bean, boolean isChecked) {
        // Unchecking removes by user id; count and button are then recomputed from the model, so
        // going from one selected member to zero disables the button again.
        if (isChecked) {
            dataModel.addSelected(bean);
        } else {
            dataModel.removeSelected(bean.userId);
        }
        ((RemoveMemberDialog) layout).updateCount(dataModel.getSelectedItems().size());
        ((RemoveMemberDialog) layout).setButtonEnabled(dataModel.getSelectedItems().size() > 0);
    }

    @Override
    public boolean isMultiSelect() {
        return false;
    }

    @Override
    public void onConfirm(boolean isBan) {
        if (dataModel.getSelectedItems().size() == 0) {
            return;
        }
        // The context is cast to Activity here and in onKickOutResult, so this chooser must be
        // built with an Activity.
        DialogManager.showLoading((Activity) context);
        // 构造剔除列表
        ArrayList<Integer> list = new ArrayList<>();
        // Walks the selection by position, gets each key through keyAt, looks up its entry and
        // collects the user ids in that order.
        for (int i = 0; i < dataModel.getSelectedItems().size(); i++) {
            int key = dataModel.getSelectedItems().keyAt(i);
            list.add(dataModel.getSelectedItems().get(key).userId);
        }
        int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        dataModel.kickOutMembers(chatId, uid, list, isBan, this);
    }

    @Override
    public void onKickOutResult(boolean isSuccess, ArrayList<Integer> list) {
        // Dismisses the loading started in onConfirm before branching, so it closes on failure as
        // well as on success.
        DialogManager.dismissLoading((Activity) context);
        if (!isSuccess) {
            ToastUtils.show(context, R.string.join_action_fail);
            return;
        }
        // Collects the whole selected beans rather than only their ids, then serialises them with
        // fastjson for the saved chat message.
        List<ChooseFriendItemBean> datas = new ArrayList<>();
        for (int i = 0; i < dataModel.getSelectedItems().size(); i++) {
            int key = dataModel.getSelectedItems().keyAt(i);
            datas.add(dataModel.getSelectedItems().get(key));
        }
        dataModel.saveChatMessage(chatId, com.alibaba.fastjson.JSON.toJSONString(datas));

        if (isSuccess) {
            // Returns the id list handed back by the kick-out call, under app_uid_list, to whoever
            // started this activity.
            Intent intent = new Intent();
            intent.putIntegerArrayListExtra("app_uid_list", list);
            ((Activity) context).setResult(Activity.RESULT_OK, intent);
            ((Activity) context).finish();
        }
    }
}
