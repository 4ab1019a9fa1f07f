/*
 * Runs an owner-transfer flow in which the result comes back as a broadcast instead of a callback.
 * Each tapped member gets a confirmation. Confirming shows loading and asks the data model to
 * transfer ownership, and a receiver registered in onViewReady for the group transfer action later
 * reports is_success. Success sets RESULT_OK and finishes the activity, while failure shows a
 * toast; the receiver is unregistered in onViewDestroyed.
 */
package com.elverix.aajachat.business.chat.group.member.transferbroadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseBase;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.util.BroadcastUtils;
import lib.base.ui.toast.ToastUtils;

public class TransferBroadcastChooser extends GroupMemberChooseBase
        implements OwnerPickDialog.OwnerPickCallback {

    private TransferResultReceiver resultReceiver;

    public TransferBroadcastChooser(Context context, String chatId) {
        super(context, chatId);
        layout = new OwnerPickDialog(context, adapter, this, this);
        layout.setCallBack(this);
    }

    /**
     * Called from the receiver; dismissing loading first clears the spinner started in
     * onOwnerSelected whatever the outcome.
     */
    private void handleResult(boolean isSuccess) {
        DialogManager.dismissLoading((Activity) context);
        if (isSuccess) {
            ((Activity) context).setResult(Activity.RESULT_OK);
            ((Activity) context).finish();
        } else {
            ToastUtils.show(context, R.string.join_action_fail);
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registered only once the view is ready; onViewDestroyed unregisters this same instance,
        // so the two must be called in that order.
        resultReceiver = new TransferResultReceiver();
        BroadcastUtils.registerReceiver(
                "com.aajachat.group.transfer", resultReceiver);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        BroadcastUtils.unregisterReceiver(resultReceiver);
    }

    @Override
    public void onOwnerSelected(int appUid) {
        DialogManager.showLoading((Activity) context);
        dataModel.transferMaster(chatId, appUid);
    }

    /**
     * Any tap, checked or unchecked, opens the confirmation; the flag is ignored and nothing is
     * added to the selection.
     */
    @Override
    public void onItemChecked(ChooseFriendItemBean bean, boolean isChecked) {
        ((OwnerPickDialog) layout).showConfirm(bean);
    }

    @Override
    public boolean isMultiSelect() {
        return true;
    }

    private class TransferResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without is_success is treated as a failure.
            boolean isSuccess = intent.getBooleanExtra("is_success", false);
            handleResult(isSuccess);
        }
    }
}
