/*
 * Opens a group chat room from a GroupBean, choosing among three paths. If account storage isn't
 * ready, the user is logged in as a guest and the join runs only after that succeeds. If the
 * floating window already shows this chat, that room is reopened. Otherwise GroupSessionHelper
 * joins, while a loading dialog held in one static field covers the wait. On success the dialog
 * closes and the room opens, either through the match dialog or after a fixed delay. On failure
 * the dialog closes and a network-error toast is shown.
 */
package com.elverix.aajachat.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.business.roomchat.chat.match.MatchDialogs;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.group.join.ResultCallback;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.floating.window.FloatingManager;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import java.util.concurrent.TimeUnit;

public class GroupChatEntry {

    private static Dialog joiningDialog;

    /**
     * Plain entry that skips the match-queue flow.
     */
    public static void openGroup(Context context, GroupBean bean) {
        enterGroup(context, bean, false);
    }

    public static void enterGroup(Context context, GroupBean bean, boolean matchQueueEntry) {
        // Without ready account storage, the guest login comes first; a failed login ends here and
        // nothing is joined.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            GuestLogin.loginAsGuestWithCallback(context, "guest_explore_trending", new LoginCallback() {
                @Override
                public void onLoginSuccess(UserAccountBean userAccount) {
                    // This flag is set on the bean only on the guest-login path, before the join.
                    bean.mIsFromGuestLogin = true;
                    joinGroupRoom(context, bean, matchQueueEntry);
                }

                @Override
                public void onLoginError(String errorMessage) {
                }
            });
            return;
        }

        // If the floating window shows the same chat id, the window's own GroupBean is reopened
        // instead of joining again.
        if (FloatingManager.getInstance().isShowing()
                && ChatSessionUtil.getCurrentUid().equals(bean.mChatId)) {
            ChatNavigator.openRoomChatDefault(context, FloatingManager.getInstance().getGroupBean());
            return;
        }

        joinGroupRoom(context, bean, matchQueueEntry);
    }

    private static void joinGroupRoom(Context context, GroupBean bean, boolean matchQueueEntry) {
        // joinGroup returns whether a join started, and only then is the dialog shown; the
        // callbacks read joiningDialog, which is assigned after this call returns.
        boolean joining = GroupSessionHelper.joinGroup(context, bean, matchQueueEntry, new ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean groupBean) {
                EventTracker.chatRoomJoin();
                if (matchQueueEntry) {
                    // Match-queue joins close the loading dialog at once and open the room only
                    // from the match dialog's callback.
                    joiningDialog.dismiss();
                    joiningDialog = null;
                    MatchDialogs.show((Activity) context, dialog -> ChatNavigator.openRoomChat(context, groupBean, true));
                } else {
                    // Otherwise the dialog can no longer be cancelled, and after a 3000 ms delay
                    // it is dismissed and the room opens.
                    joiningDialog.setCanceledOnTouchOutside(false);
                    joiningDialog.setCancelable(false);
                    TaskScheduler.schedule(2, () -> {
                        joiningDialog.dismiss();
                        joiningDialog = null;
                        ChatNavigator.openRoomChat(context, groupBean, true);
                    }, TimeUnit.SECONDS.toMillis(3));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // The failure path accepts an already cleared dialog and always shows the network
                // error toast.
                if (joiningDialog != null) {
                    joiningDialog.dismiss();
                    joiningDialog = null;
                }
                ToastUtils.showToast(AajaChatApplication.getAppContext(), R.string.net_error_toast);
            }
        });

        if (joining) {
            // The context must be an Activity here; GroupSessionHelper::stopGroupSync is passed to
            // the loading dialog.
            joiningDialog = DialogManager.showLoadingText((Activity) context, R.string.join_chat_room, GroupSessionHelper::stopGroupSync);
        }
    }
}
