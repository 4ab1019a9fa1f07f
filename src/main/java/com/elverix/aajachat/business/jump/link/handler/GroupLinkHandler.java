/*
 * Opens a shared group link. If the main screen is alive it goes straight to the group; otherwise
 * it starts the main screen with the share attached. Reaching the group tries the local chat
 * session first. If there is none, it fetches the group info, which then shows the group detail or
 * signs in as a guest to reach the group.
 */
package com.elverix.aajachat.business.jump.link.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.aajachat.R;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.jump.link.model.GroupShareContent;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.GroupInfoLoader;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.login.guest.GuestLogin;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.session.callback.ResultCallback;
import app.log2.LogFacade;
import lib.base.ui.toast.ToastUtils;

public class GroupLinkHandler implements ShareLinkHandler<GroupShareContent> {
    /**
     * Always returns true, so a recognised group link counts as handled whether it opened now or
     * was deferred.
     */
    public boolean handle(Context context, GroupShareContent shareContent) {
        if (ActivityTracker.hasMainActivity()) {
            openGroupShare(context, shareContent);
        } else {
            // The share goes to the main screen as a Serializable extra, tagged with startup_type
            // app_link_share.
            Intent intent = new Intent();
            intent.putExtra("startup_type", "app_link_share");
            intent.putExtra("share_content", shareContent);
            ActivityNavigator.openMain(context, intent);
        }
        return true;
    }

    public void openGroupShare(Context context, GroupShareContent shareContent) {
        // An existing session opens the chat. A null session, whether none exists or storage is
        // not ready, leads to a group info request instead.
        ResultCallback<ChatSession> callback = new ResultCallback<ChatSession>() {
            @Override
            public void onResult(ChatSession chatSession) {
                if (chatSession != null) {
                    ChatNavigator.openSession(context, chatSession);
                }else {
                    requestGroupInfo(shareContent.groupId);
                }
            }
        };
        // Logged out there are no local chats, and the session store only answers once chat starts at login.
        if (!UserAccountManager.getInstance().isStorageReady()) {
            callback.onResult(null);
            return;
        }
        ChatSessionManager.getInstance().loadSession(shareContent.groupId, callback);
    }

    private void requestGroupInfo(String groupId) {
        GroupInfoLoader.GroupInfoCallback callback = new GroupInfoLoader.GroupInfoCallback() {
            @Override
            public void onSuccess(GroupInfoBean groupInfo) {
                // Dialogs need a live Activity, so the top tracked activity is used. If there is
                // none, or it is finishing, the result is dropped.
                Activity activity = ActivityTracker.getTopActivity();
                if (activity != null && !activity.isFinishing()) {
                    // Storage is checked again here because the logged-out path also reaches this
                    // callback. That user is routed through guest login to the group instead of
                    // the detail dialog.
                    if (UserAccountManager.getInstance().isStorageReady()) {
                        GroupDialogs.showGroupDetail(activity, groupInfo);
                    }else {
                        GuestLogin.loginAsGuestToGroup(activity, "guest_group_applink", groupInfo);
                    }
                }
            }

            @Override
            public void onFailure(int code) {
                // On failure the user stays on the current screen; a toast is shown and the error
                // code is logged.
                ToastUtils.showToast(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.open_share_fail), Toast.LENGTH_SHORT);

                // 打印
                String msg = "requestChatInfo fail " + code;
                LogFacade.logInfo("GroupLinkHandler", msg);
            }
        };
        new GroupInfoLoader(groupId, callback).requestChatInfo();
    }
}
