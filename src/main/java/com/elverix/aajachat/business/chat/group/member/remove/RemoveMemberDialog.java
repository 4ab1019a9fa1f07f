/*
 * Member-choice layout for removing members. It adds a bottom bar with a remove button and a
 * selection text, and turns a press of that button into a confirmation dialog. The dialog hosts a
 * RemoveConfirmView, and its OK button passes the view's ban state to the RemoveCallback. The
 * count text and the button state are pushed in from outside through updateCount and
 * setButtonEnabled.
 */
package com.elverix.aajachat.business.chat.group.member.remove;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.group.member.choose.GroupMemberChooseLayout;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendBottomBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.dialog.DialogBinder;
import com.elverix.aajachat.dialog.DialogFactory;

public class RemoveMemberDialog extends GroupMemberChooseLayout {

    private ChooseFriendBottomBar bottomBar;
    private RemoveCallback removeCallback;

    public RemoveMemberDialog(
            Context context,
            RecyclerView.Adapter adapter,
            RemoveCallback removeCallback,
            Refreshable refreshable) {
        super(context, adapter, refreshable);
        this.removeCallback = removeCallback;
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.remove_members);
    }

    @Override
    public void initContent() {
        // updateCount and setButtonEnabled both use bottomBar, so initContent has to run before
        // either is called.
        bottomBar = new ChooseFriendBottomBar(getContext());
        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.bottomBarHeight);
        lp.gravity = Gravity.BOTTOM;
        addView(bottomBar, lp);
        bottomBar.setSendText(getResources().getString(R.string.remove));
        // Each press builds a new confirm view and dialog, so the ban toggle always starts
        // unchecked.
        bottomBar.setOnNextClickListener(v -> initTitleBar());

        // Raises the list's bottom edge by the bar height so that its last rows are not hidden
        // under the bar pinned to the bottom; the cast requires feedView to already hold
        // FrameLayout params.
        FrameLayout.LayoutParams feedLp = (FrameLayout.LayoutParams) feedView.getLayoutParams();
        feedLp.bottomMargin = ThemeTokens.bottomBarHeight;
    }

    private void initTitleBar() {
        RemoveConfirmView removeConfirmView = new RemoveConfirmView(getContext());

        Dialog alertDialog = DialogBinder.createDialog(getContext());
        DialogBinder.apply(
                alertDialog,
                DialogFactory.createCustomViewDialog(
                        alertDialog,
                        removeConfirmView,
                        getContext().getString(R.string.cancel),
                        null,
                        getContext().getString(R.string.ok),
                        v -> {
                            // With no callback set, OK sends nothing.
                            if (removeCallback == null) {
                                return;
                            }
                            removeCallback.onConfirm(removeConfirmView.isChecked());
                        }));
        alertDialog.show();
    }

    public void updateCount(int count) {
        // With a count of 3, the remove_member_selected format is filled with 3; a count of zero
        // or less shows the plain unselected text.
        if (count > 0) {
            String selected =
                    String.format(
                            getResources().getString(R.string.remove_member_selected), count);
            bottomBar.setChooseInfoText(selected);
        } else {
            bottomBar.setChooseInfoText(
                    getResources().getString(R.string.remove_member_unselect));
        }
    }

    public void setButtonEnabled(boolean enabled) {
        bottomBar.setBtnClickable(enabled);
    }

    interface RemoveCallback {
        // isBan :  是否永久禁言
        void onConfirm(boolean isBan);
    }
}
