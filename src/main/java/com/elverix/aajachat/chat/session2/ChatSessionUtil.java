/*
 * Builds and updates ChatSession records from group data, incoming message beans, stored chat
 * messages, users and wish items. Two static fields hold the chat and user currently marked as
 * open. The message-based fill methods read the chat id to zero the unread count of the open chat.
 * Some builders create a fresh session and then chain into the fill methods, so message-driven
 * sessions share one set of rules for times, unread counts and last-message fields.
 */
package com.elverix.aajachat.chat.session2;

import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.wishingtree.WishItem;
import com.elverix.aajachat.util.UrlAuthUtils;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.List;

public class ChatSessionUtil {
    /**
     * Chat id of the open conversation, or null. isCurrentChat and the message updaters compare
     * against it to suppress unread counts.
     */
    private static String currentChatId;
    private static String currentUid;

    /**
     * A null or empty id returns false, so an unset current chat never matches.
     */
    public static boolean isCurrentChat(String chatId) {
        return !TextUtils.isEmpty(chatId) && chatId.equals(currentChatId);
    }

    public static boolean isCurrentUid(String uid) {
        return !TextUtils.isEmpty(uid) && uid.equals(currentUid);
    }

    /**
     * Always gives chat type 0 whatever the group's mChatType, and keeps the type only as a mapped
     * property. It stamps the last-message time with the current clock, which
     * buildSessionFromGroup does not do.
     */
    public static ChatSession buildGroupSession(GroupBean groupBean) {
        ChatSession session = new ChatSession();
        session.setChatId(groupBean.mChatId);
        session.setChatType(0);
        session.setIcon(groupBean.mGroupCover);
        session.setName(groupBean.mGroupName);
        session.setUserId(groupBean.mMasterUid);
        session.setLastMsgTime(System.currentTimeMillis());
        session.setChatProperty(mapChatType(groupBean.mChatType));
        return session;
    }

    public static void setCurrentUid(String uid) {
        currentUid = uid;
    }

    public static void setCurrentChatId(String chatId) {
        currentChatId = chatId;
    }

    public static String getCurrentUid() {
        return currentUid;
    }

    public static ChatSession toChatSession(GroupBean bean) {
        return buildSessionFromGroup(bean);
    }

    /**
     * Branches on mChatType. Types 2, 4 and 7 give chat type 0 with the group cover, name, owner
     * and mapped property. Type 3 gives chat type 1 built from the first listed user, or from
     * nothing if the list is null or empty. Type 5 gives 3 and type 6 gives 4, both with group
     * fields. Any other value leaves only the chat id set.
     */
    public static ChatSession buildSessionFromGroup(GroupBean bean) {
        ChatSession session = new ChatSession();
        session.setChatId(bean.mChatId);
        switch (bean.mChatType) {
            case 2:
            case 4:
            case 7:
                session.setChatType(0);
                session.setIcon(bean.mGroupCover);
                session.setName(bean.mGroupName);
                session.setUserId(bean.mMasterUid);
                session.setChatProperty(mapChatType(bean.mChatType));
                break;
            case 3:
                session.setChatType(1);
                List<GroupBean.UserInfo> mUserList = bean.mUserList;
                if (mUserList != null && !mUserList.isEmpty()) {
                    GroupBean.UserInfo userInfo = bean.mUserList.get(0);
                    session.setIcon(userInfo.mUserAvatar);
                    session.setName(userInfo.mUserName);
                    session.setUserId(userInfo.mUserId);
                    session.setRemarkName(userInfo.mUserRemarkName);
                }
                break;
            case 5:
                session.setChatType(3);
                session.setIcon(bean.mGroupCover);
                session.setName(bean.mGroupName);
                session.setUserId(bean.mMasterUid);
                break;
            case 6:
                session.setChatType(4);
                session.setIcon(bean.mGroupCover);
                session.setName(bean.mGroupName);
                session.setUserId(bean.mMasterUid);
                break;
        }
        return session;
    }

    /**
     * Builds a chat type 3 session named by the replied-group string resource formatted with the
     * sender's name, with every last-message field copied from the bean.
     */
    public static ChatSession buildRepliedSession(ChatMsgBean msgBean) {
        ChatSession session = new ChatSession();
        session.setUserId(msgBean.mSender.mSenderId);
        session.setChatId(msgBean.mChatId);
        session.setName(String.format(AajaChatApplication.getAppContext()
                .getString(R.string.wish_my_letter_replied_group_name), msgBean.mSender.mSenderName));
        session.setIcon(msgBean.mSender.mSenderAvatar);
        session.setChatType(3);
        session.setLastMsgId(msgBean.mMsgId);
        session.setLastMsgLocalId(msgBean.mMsgLocalId);
        session.setLastMsgContent(msgBean.mMsgContent);
        session.setLastMsgTime(msgBean.mMessageTime);
        session.setLastMsgType(msgBean.mMsgType);
        session.setLastMsgUserName(msgBean.mSender.mSenderName);
        return session;
    }

    /**
     * True only when the session manager reports chat type 1 for this id, the type that
     * fillUserSession assigns.
     */
    public static boolean isPrivateChat(String chatId) {
        return ChatSessionManager.getInstance().getSessionType(chatId) == 1;
    }

    public static void updateSessionFromMessage(ChatSession session, ChatMessage msg, boolean isOffline, int unreadCount) {
        session.setChatId(msg.getChatId());
        session.setIsHide(false);
        // Both times take the larger of the stored time and the message time, so a late, older
        // message cannot move the session back: stored 1000 and message 800 keep 1000.
        session.setModifyTime(Math.max(session.getLastMsgTime(), msg.getTime()));
        session.setLastMsgTime(Math.max(session.getLastMsgTime(), msg.getTime()));
        session.setLastMsgContent(msg.getContent());
        session.setLastMsgUserName(msg.getUser().getUserName());
        session.setLastMsgType(msg.getType());
        session.setLastMsgOffline(isOffline);
        // The message's chat id must be non-null because equals is called on it. The open chat
        // stores 0 and any other chat stores unreadCount as given.
        session.setUnreadNum(msg.getChatId().equals(currentChatId) ? 0 : unreadCount);
        session.setLastMsgLocalId(msg.getMsgLocalId());
        session.setLastMsgId(msg.getMsgId());
        session.setLastMsgSendStatus(msg.getSendStatus());
    }

    public static ChatSession buildSessionFromMsg(ChatMsgBean msgBean) {
        ChatSession session = new ChatSession();
        session.setChatId(msgBean.mChatId);
        session.setChatType(0);
        session.setUserId(msgBean.mSender.mSenderId);
        session.setLastMsgTime(msgBean.mMessageTime);
        return session;
    }

    /**
     * Acts only on type-1 sessions and on messages not sent by the logged-in account. The icon
     * changes when the new avatar URL is non-empty and UrlAuthUtils.shouldRefreshUrl accepts it.
     * The name changes when it is non-empty and differs.
     */
    private static void updateSessionUser(ChatSession session, ChatMessage msg) {
        if (session.getChatType() == 1 && isOtherUser(msg)) {
            if (!TextUtils.isEmpty(msg.getUser().getHeadUrl()) && UrlAuthUtils.shouldRefreshUrl(session.getIcon(), msg.getUser().getHeadUrl())) {
                session.setIcon(msg.getUser().getHeadUrl());
            }
            if (!TextUtils.isEmpty(msg.getUser().getUserName()) &&
                    !TextUtils.equals(msg.getUser().getUserName(), session.getName())) {
                session.setName(msg.getUser().getUserName());
            }
        }
    }

    /**
     * Starts a type-1 session from the sender, then applies the message with unread 1, so a new
     * conversation shows one unread message unless it is the open chat.
     */
    public static ChatSession buildSessionFromMessage(ChatMessage msg) {
        ChatSession session = new ChatSession();
        fillUserSession(session, msg.getChatId(), msg.getUser());
        updateSessionFromMessage(session, msg, false, 1);
        return session;
    }

    private static boolean isOtherUser(ChatMessage msg) {
        return msg.getUser().getUserId() != UserAccountManager.getInstance().getAccountRaw().mAppUid;
    }

    public static ChatSession buildUserSession(String chatId, ChatUser user) {
        ChatSession session = new ChatSession();
        fillUserSession(session, chatId, user);
        return session;
    }

    public static void fillUserSession(ChatSession session, String chatId, ChatUser user) {
        session.setChatId(chatId);
        session.setChatType(1);
        session.setName(user.getUserName());
        session.setIcon(user.getHeadUrl());
        session.setUserId((int) user.getUserId());
        // The modify time is the current clock, not a message time.
        session.setModifyTime(System.currentTimeMillis());
    }

    public static void fillFromMessage(ChatSession session, ChatMessage msg, boolean isOffline, int unreadCount) {
        fillFromMessageWithFlag(session, msg, isOffline, unreadCount, false);
    }

    /**
     * When reset is false and the stored last message has send status 3, the last-message fields
     * are kept and only the times, hide flag and unread count change. A message time of 0 or less
     * falls back to the stored last-message time.
     */
    public static void fillFromMessageWithFlag(ChatSession session, ChatMessage msg, boolean isOffline, int unreadCount, boolean reset) {
        session.setChatId(msg.getChatId());
        session.setIsHide(false);
        session.setModifyTime(msg.getTime() > 0 ? msg.getTime() : session.getLastMsgTime());
        if (reset || session.getLastMsgSendStatus() != 3) {
            session.setLastMsgContent(msg.getContent());
            session.setLastMsgUserName(msg.getUser().getUserName());
            session.setLastMsgType(msg.getType());
            session.setLastMsgOffline(isOffline);
            session.setLastMsgLocalId(msg.getMsgLocalId());
            session.setLastMsgId(msg.getMsgId());
            session.setLastMsgSendStatus(msg.getSendStatus());
        }
        // This must run before lastMsgTime is overwritten below. A type-10 message records the
        // previous last-message time, and any other type clears the field to 0.
        if (msg.getType() != 10) {
            session.setLastNoSignatureMsgTime(0);
        } else {
            session.setLastNoSignatureMsgTime(session.getLastMsgTime());
        }
        session.setLastMsgTime(msg.getTime() > 0 ? msg.getTime() : session.getLastMsgTime());
        // a message of type 10 is not counted as unread
        int i = msg.getType() == 10 ? 1 : 0;
        // With unreadCount 3, a type-10 message stores 2. With unreadCount 0, it clamps to 0
        // rather than -1.
        session.setUnreadNum(isCurrentChat(msg.getChatId()) ? 0 : Math.max(unreadCount - i, 0));
        updateSessionUser(session, msg);
    }

    /**
     * fillFromMessage overwrites lastMsgTime, so the larger of the old and new values is restored
     * afterwards: stored 5000 with a message at 3000 keeps 5000. The modify time is not restored.
     * Unread is passed as 0, so it ends at 0 either way.
     */
    public static void updateFromMessage(ChatSession session, ChatMessage msg) {
        long oldTime = session.getLastMsgTime();
        fillFromMessage(session, msg, true, 0);
        session.setLastMsgTime(Math.max(oldTime, session.getLastMsgTime()));
    }

    /**
     * The wish owner becomes the user and the thumbnail the icon. The creation time and content
     * become the last message, with type 1, and sessionId is stored as the last message id.
     */
    public static ChatSession buildSessionFromWish(String chatId, String name, String sessionId, WishItem wishItem) {
        ChatSession session = new ChatSession();
        session.setUserId(wishItem.appUid);
        session.setChatId(chatId);
        session.setChatType(3);
        session.setName(name);
        session.setIcon(wishItem.thumbnail);
        session.setLastMsgTime(wishItem.createTime);
        session.setLastMsgType(1);
        session.setLastMsgContent(wishItem.wishContent);
        session.setLastMsgId(sessionId);
        return session;
    }

    public static boolean isFirstWishSession(List<ChatSession> list) {
        // Only the first entry is checked, and the list must be non-null.
        return !list.isEmpty() && list.get(0).getChatType() == 3;
    }

    /**
     * Type 7 maps to 1, type 4 to 2, and any other value to 0; a group of type 2 gets property 0.
     */
    public static int mapChatType(int chatType) {
        if (chatType == 7) {
            return 1;
        }
        return chatType == 4 ? 2 : 0;
    }
}
