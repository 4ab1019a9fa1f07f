/*
 * Manages the one group room shown in the floating window, keeping ChatSessionManager's current
 * uid and sessions, the message cache and FloatingManager in step. joinGroup asks GroupRoomApi to
 * join. On success it first clears any room already shown, then stores the new session and shows
 * the window, and last hands the result to the caller's callback. clearGroupSession undoes the
 * same state when leaving or exiting.
 */
package com.elverix.aajachat.group.join;

import android.content.Context;

import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.entry.ChatEntry;
import com.elverix.aajachat.chat.network.GroupRoomApi;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.dialog3.GroupDialogs;
import com.elverix.aajachat.login.guest.GuestUpdateDialog;
import com.elverix.aajachat.navigation.ChatNavigator;
import com.elverix.aajachat.floating.window.FloatingManager;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;

public class GroupSessionHelper {
    static void leaveGroup(String chatId) {
        clearGroupSession(chatId);
    }

    public static boolean isSessionActive(String chatId) {
        // Compares with type 4, the same value isGroupMessage checks.
        return ChatSessionManager.getInstance().getSessionType(chatId) == 4;
    }

    public static boolean isTeamGroup(GroupBean group) {
        // A null group counts as not a team group.
        return group != null && group.mChatType == 6;
    }

    public static void exitGroup(GroupBean group) {
        // Local state is cleared before the quit request, and the request's result is ignored
        // either way, so a failed quit still leaves the room closed locally.
        clearGroupSession(group.mChatId);
        GroupRoomApi.quitChatRoom(group.mChatId, new ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean result) {
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
    }

    static void storeGroupSession(GroupBean group) {
        updateGroupSession(group);
    }

    /**
     * Order matters: the session is inserted and made the current uid before the raw text is sent,
     * then the floating window is shown and the message cache is refreshed.
     */
    private static void updateGroupSession(GroupBean group) {
        ChatSession session = ChatSessionUtil.toChatSession(group);
        ChatSessionManager.getInstance().insertSession(session);
        ChatSessionManager.getInstance().setCurrentUid(group.mChatId);
        ChatEntry.getInstance().sendRawText(group.mChatId);
        FloatingManager.getInstance().show(group);
        ChatMessageManager.getInstance().refreshSession(session);
    }

    private static void clearGroupSession(String chatId) {
        ChatMessageManager.getInstance().clearBuffer(chatId);
        ChatEntry.getInstance().sendText(chatId);
        // Resetting the current uid to empty and hiding the window leaves no room marked current.
        ChatSessionManager.getInstance().setCurrentUid("");
        FloatingManager.getInstance().hide();
    }

    public static boolean joinGroup(Context context, GroupBean group, boolean force, ResultCallback<GroupBean> callback) {
        // Already inside this group's floating room: just reopen it
        boolean isInFloatingGroup = FloatingManager.getInstance().isShowing() && ChatSessionUtil.getCurrentUid().equals(group.mChatId);
        if (isInFloatingGroup) {
            ChatNavigator.openRoomChatDefault(context, FloatingManager.getInstance().getGroupBean());
            // false means no join request was sent; the true returned below means a request was
            // started and its result will arrive through the callback.
            return false;
        }
        // force bypasses the full check; an unforced join of a full group shows a login prompt
        // instead.
        if (!force && group.isFull()) {
            GroupDialogs.showLoginPrompt(context);
            return false;
        }
        GroupRoomApi.joinChatRoom(group.mChatId, new ResultCallback<GroupBean>() {
            @Override
            public void onSuccess(GroupBean result) {
                // When switching rooms, with room A shown, joining B first leaves A (cache
                // cleared, uid reset, window hidden) and only then stores B.
                if (FloatingManager.getInstance().isShowing()) {
                    leaveGroup(ChatSessionUtil.getCurrentUid());
                }
                // The session is stored from the server's result, not from the group passed in.
                storeGroupSession(result);
                // callback must be non-null on this path. For guest-login groups that need the
                // dialog, it fires only after the guest update dialog is dismissed.
                if (group.mIsFromGuestLogin && GuestUpdateDialog.shouldShowGuestUpdateDialog(context)) {
                    GuestUpdateDialog.showGuestUpdateDialog(context, dialog -> callback.onSuccess(result));
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onFailure(code, message);
            }
        });
        return true;
    }

    public static void stopGroupSync() {
        GroupRoomApi.cancelRequest();
    }

    public static boolean isGroupMessage(ChatMessage message) {
        return message.getChatType() == 4;
    }

    public static boolean isGroupMessage(ChatMsgBean msg) {
        return msg.mChatType == 4;
    }
}
