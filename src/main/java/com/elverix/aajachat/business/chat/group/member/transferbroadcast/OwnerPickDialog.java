/*
 * Member-choice layout for picking a new group owner, with nothing added beyond the base layout.
 * Picking a member shows a two-button dialog whose message is filled with that member's name. Only
 * the confirm button has a listener, and it passes the member's user id to the OwnerPickCallback;
 * cancel has none.
 */
package com.elverix.aajachat.business.chat.group.member.transferbroadcast;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseLayout;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;

class OwnerPickDialog extends GroupMemberChooseLayout {

    private OwnerPickCallback pickCallback;

    OwnerPickDialog(
            Context context,
            RecyclerView.Adapter adapter,
            OwnerPickCallback pickCallback,
            Refreshable refreshable) {
        super(context, adapter, refreshable);
        this.pickCallback = pickCallback;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.select_owner);
    }

    /**
     * Left empty, so there is no bottom bar as in the remove dialog; each pick goes straight to a
     * confirmation.
     */
    @Override
    public void initContent() {

    }

    /**
     * Builds a fresh dialog on every call, so nothing carries over between picks of different
     * members.
     */
    void showConfirm(ChooseFriendItemBean bean) {
        Dialog alertDialog = DialogBinder.createDialog(getContext());
        DialogBinder.apply(
                alertDialog,
                DialogFactory.createTwoButtonDialog(
                        alertDialog,
                        String.format(
                                getResources().getString(R.string.group_choose_master_msg),
                                bean.name),
                        getResources().getString(R.string.cancel),
                        null,
                        getResources().getString(R.string.sure),
                        v -> {
                            // With no callback set, confirming sends nothing.
                            if (pickCallback == null) {
                                return;
                            }
                            // TransferBroadcastChooser receives this user id and passes it to
                            // transferMaster.
                            pickCallback.onOwnerSelected(bean.userId);
                        }));
        alertDialog.show();
    }

    interface OwnerPickCallback {
        void onOwnerSelected(int appUid);
    }
}
