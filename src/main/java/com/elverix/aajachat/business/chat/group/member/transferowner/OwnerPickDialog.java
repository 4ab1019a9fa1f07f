/*
 * Member-choice layout for choosing who takes over as owner, adding nothing to the base layout.
 * The chooser calls showConfirm, which fills the message with the member's name. Only the confirm
 * button has a listener, and it hands the member's user id to the OwnerPickCallback.
 */
package com.elverix.aajachat.business.chat.group.member.transferowner;

import android.app.Dialog;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseLayout;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;

public class OwnerPickDialog extends GroupMemberChooseLayout {

    private OwnerPickCallback pickCallback;

    public OwnerPickDialog(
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
     * Empty because each pick is handled by a dialog and not by a bottom bar.
     */
    @Override
    public void initContent() {}

    // 点击具体成员，展示二次确认弹窗，确认后回调转移群主
    void showConfirm(ChooseFriendItemBean bean) {
        // A fresh dialog is built for each call, so no state carries over from an earlier pick.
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
                            // TransferOwnerChooser receives this id and passes it on to its quit
                            // call.
                            pickCallback.onOwnerSelected(bean.userId);
                        }));
        alertDialog.show();
    }

    interface OwnerPickCallback {
        void onOwnerSelected(int appUid);
    }
}
