/*
 * Joins a chat group and opens it along two paths: handleGroupClick for a GroupBean and joinGroup
 * for a MomentVideoBean from search. Each path tracks the attempt, stops early with a full-group
 * message, then calls GroupJoinHelper.joinChat. On a null or 0 result the session is saved through
 * enterGroupChat and a dialog is shown whose action opens the chat; any other code goes through
 * showJoinError. Opening a chat adds to DailyTaskStore's join count and may first show the guest
 * update dialog.
 */
package com.elverix.aajachat.group.join;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.aajachat.R;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics3.JoinGroupTracker;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;
import com.elverix.aajachat.business.taskcenter.action.DailyTaskStore;
import com.elverix.aajachat.chat.network.GroupJoinHelper;
import com.elverix.aajachat.chat.recommend.ChatShowPrefs;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.dialog3.DialogInfoFactory;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.login.guest.GuestUpdateDialog;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ChatNavigator;

import lib.base.ui.toast.ToastUtils;

public class GroupJoiner {

    private static void saveGroupChat(GroupBean beanGroup) {
        ChatSession chatSession = ChatSessionManager.getInstance().getSession(beanGroup.mChatId);
        // A session the user removed earlier is dropped before the fresh one is stored
        if (chatSession != null && chatSession.getIsRemoved()) {
            ChatSessionManager.getInstance().deleteSession(chatSession.getChatId());
        }
        // The new session is built from the bean and stored whether or not an earlier one existed.
        chatSession = ChatSessionUtil.toChatSession(beanGroup);
        ChatSessionManager.getInstance().updateSession(chatSession);
    }

    public static void joinGroup(Context context, MomentVideoBean momentBean, int channel) {
        JoinGroupTracker.joinGroupFromSearch(momentBean);
        // A full group fails locally with code -2, without any network call.
        if (momentBean.isFull()) {
            showJoinError(context, -2);
            JoinGroupTracker.joinFailedFromSearchCode(momentBean, -2);
            return;
        }
        // The context must be an Activity, because it is cast for joinChat.
        GroupJoinHelper.joinChat((Activity) context, momentBean.mChatId, momentBean.mGroupSourceType, new ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                if (result == null || result == 0) {
                    // The cast requires the moment bean to also be a GroupBean at run time.
                    enterGroupChat((GroupBean) momentBean);
                    GroupDialogs.showCustom(context, DialogInfoFactory.createJoinGroupItem(context, () -> {
                        openGroupFromList(context, momentBean, channel);
                        EventTracker.chatPopJoinSuccess();
                        JoinGroupTracker.joinSucceededFromSearch(momentBean);
                    }));
                } else {
                    showJoinError(context, result);
                    JoinGroupTracker.joinFailedFromSearchCode(momentBean, result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // Transport failures pass 0, which falls to the generic toast in showJoinError.
                showJoinError(context, 0);
                JoinGroupTracker.joinFailedFromSearch(momentBean, message);
            }
        });
    }

    static void enterGroupChat(GroupBean beanGroup) {
        saveGroupChat(beanGroup);
    }

    static void openGroupFromList(Context context, MomentVideoBean momentBean, int channel) {
        navigateToGroup(context, momentBean, channel);
    }

    static void openGroupChat(Context context, GroupBean beanGroup) {
        openGroupChatWithGuestCheck(context, beanGroup);
    }

    public static ChatMessage buildGroupMessage(MomentVideoBean momentBean) {
        // Copies the moment's media fields into a draft and builds a local chat message for the
        // moment's chat id; navigateToGroup uses it as the preview message.
        ChatMessageDraft draft = new ChatMessageDraft();
        draft.remoteUrl = momentBean.mediaUrl;
        draft.coverUrl = momentBean.thumbnailUrl;
        draft.width = momentBean.width;
        draft.height = momentBean.height;
        draft.fileMd5 = momentBean.fileMd5;
        draft.duration = momentBean.duration;
        return LocalMessageFactory.createFromBean(draft, momentBean.mChatId);
    }

    private static void openGroupChatWithGuestCheck(Context context, GroupBean beanGroup) {
        // The join count and chat id are recorded before navigation, even when the guest dialog
        // delays it.
        DailyTaskStore.addJoinGroupCount();
        ChatShowPrefs.addChatId(beanGroup.mChatId);
        // For guest-login groups that need the dialog, the chat opens only after the guest update
        // dialog is dismissed.
        if (beanGroup.mIsFromGuestLogin && GuestUpdateDialog.shouldShowGuestUpdateDialog(context)) {
            GuestUpdateDialog.showGuestUpdateDialog(context, new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    ChatNavigator.openGroupChatWithFlag(context, beanGroup, true);
                }
            });
        } else {
            ChatNavigator.openGroupChatWithFlag(context, beanGroup, true);
        }
    }

    public static void handleGroupClick(Context context, GroupBean beanGroup) {
        JoinGroupTracker.reportJoinStart(beanGroup);
        // Feedback groups skip the full check, so they are joined even when full.
        if (beanGroup.isFull() && !beanGroup.isFeedBackGroup()) {
            GroupDialogs.showGroupFull(context);
            JoinGroupTracker.reportJoinFailCode(beanGroup, -2);
            return;
        }
        GroupJoinHelper.joinChat((Activity) context, beanGroup.mChatId, beanGroup.mGroupSourceType, new GroupJoinCallback(context, beanGroup));
    }

    private static void navigateToGroup(Context context, MomentVideoBean momentBean, int channel) {
        DailyTaskStore.addJoinGroupCount();
        // Channel 0 passes true as the third flag. Channel 1 passes false and also opens the
        // preview screen with the built message, tagged explore. Any other channel only opens the
        // chat.
        ChatNavigator.openBeanChatEx(context, momentBean, channel == 0, true);
        if (channel == 1) {
            ActivityNavigator.openPreview(
                    context, 1, momentBean.thumbnailUrl, momentBean.mediaUrl,
                    momentBean.width, momentBean.height, momentBean.duration,
                    buildGroupMessage(momentBean), "explore");
        }
    }

    // -2: group full, -3: removed from group, -4: group dismissed, anything else: generic failure
    static void showJoinError(Context context, int errorCode) {
        if (errorCode == -2) {
            GroupDialogs.showGroupFull(context);
        } else if (errorCode == -3) {
            GroupDialogs.showRemoveBannedMember(context);
        } else if (errorCode == -4) {
            GroupDialogs.showMessageDialog(context, R.string.dismiss_group_im_msg, R.string.ok, null);
        } else {
            ToastUtils.showToast(context, R.string.join_action_fail);
        }
    }
}
