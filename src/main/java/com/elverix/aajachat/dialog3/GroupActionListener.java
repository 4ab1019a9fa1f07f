/*
 * Handles the buttons on the group card shown by GroupDialogs.showGroupDetail, using the dialog,
 * group and context it was built with. Closing and the more-tickets button dismiss the dialog and
 * log an event; more tickets also opens the task center. An item click either falls back to the
 * invite flow or, by group type, joins an official chat or starts the WhatsApp share dialog, whose
 * InviteCallback reads this listener's group and context.
 */
package com.elverix.aajachat.dialog3;

import android.app.Dialog;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.UserManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.groupcard.GroupCardContainer;
import com.elverix.aajachat.group.join.GroupJoiner;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.router.WhatsAppSharer;
import lib.base.ui.toast.ToastUtils;
import sdk.base.common.util.app.AppInfoUtils;

/**
 * 群卡片交互监听器，处理卡片关闭、邀请或群项点击事件。
 */
final class GroupActionListener implements GroupCardContainer.ContainerListener {
    final Dialog dialog;

    final GroupBean groupBean;

    final Context context;

    GroupActionListener(Dialog dialog, GroupBean groupBean, Context context) {
        this.dialog = dialog;
        this.groupBean = groupBean;
        this.context = context;
    }

    @Override
    public void onCloseClick() {
        this.dialog.dismiss();
        EventTracker.joinGroupDialogClose();
    }

    /**
     * Logs the share events, plus chatPopShow for official chats, and dismisses the card before
     * sharing. Sharing happens only when DailyTaskStore.isShareAvailable() is true, and the group
     * detail opens only if shareGroupToWhatsApp returns true; otherwise the card simply closes.
     */
    @Override
    public void onInviteClick(String source) {
        EventTracker.joinPopShare(source, this.groupBean.getGroupType());
        if(this.groupBean.isOfficialChat()) EventTracker.chatPopShare();
        this.dialog.dismiss();
        if(DailyTaskStore.isShareAvailable()){
            EventTracker.joinPopShareHave();
            boolean openWhatsApp = WhatsAppSharer.shareGroupToWhatsApp(this.context, this.groupBean);
            if (openWhatsApp) {
                UserManager.getInstance().enterGroupDetail(this.groupBean);
            }
        }
    }

    @Override
    public void onItemClick(String source) {
        // Users whose AajaValue is below 1, for example 0, get the invite flow instead of joining.
        if (UserManager.getInstance().getAajaValue() < 1) {
            onInviteClick(source);
            return;
        }
        if(this.groupBean.isOfficialChat()){
            this.shareToMember(source);
        }else {
            this.shareToWhatsApp(source);
        }
    }

    private void shareToMember(String source) {
        EventTracker.chatPopJoin(source,this.groupBean);
        this.dialog.dismiss();
        // Without ready account storage the user is logged in as a guest straight into the group;
        // otherwise GroupJoiner handles the click.
        if(!UserAccountManager.getInstance().isStorageReady()){
            GuestLogin.loginAsGuestToGroup(this.context,"group_detail_guest",this.groupBean);
        }else {
            GroupJoiner.handleGroupClick(this.context,this.groupBean);
        }
    }

    private void shareToWhatsApp(String source) {
        EventTracker.joinPopJoin(source,this.groupBean);
        // Returning here leaves the card open and skips the join count.
        if (!AppInfoUtils.isAppInstalled(this.context, "com.whatsapp")) {
            ToastUtils.show(this.context, R.string.whatsapp_not_install);
            return;
        }
        // The join count is added before the card closes and the share dialog opens.
        DailyTaskStore.addJoinGroupCount();
        this.dialog.dismiss();
        GroupDialogs.showCustom(this.context,
                DialogInfoFactory.createShareItem(this.context,new InviteCallback(this)));
    }

    @Override
    public void onMoreTicketsClick() {
        this.dialog.dismiss();
        EventTracker.joinGroupDialogMoreTicket();
        ActivityNavigator.openTaskCenter(this.context);
    }
}
