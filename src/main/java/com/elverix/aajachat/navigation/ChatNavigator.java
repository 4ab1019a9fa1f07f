/*
 * Opens the chat screens: group, single, room and wish chat. Each entry point turns its source
 * object into a GroupBean through a private converter, wraps it in a ChatNavigateBean, and starts
 * the chosen activity with it under the extra "chat_navigate_bean". The type codes differ between
 * layers. Sessions and session items use 0, 1 and 3 to pick the screen. The mChatType values the
 * converters write use other codes: 3 for two-person chats, 5 for wish chats, and 2, 4 or 7 from
 * toChatTypeCode. openWishChat is the only entry point that also updates ChatSessionManager before
 * the screen starts.
 */
package com.elverix.aajachat.navigation;

import android.content.Context;
import android.content.Intent;

import com.elverix.aajachat.business.chat.basechat.ChatNavigateBean;
import com.elverix.aajachat.business.chat.groupchat.GroupChatActivity;
import com.elverix.aajachat.business.chat.singlechat.SingleChatActivity;
import com.elverix.aajachat.business.chat.wishchat.WishChatActivity;
import com.elverix.aajachat.business.contact.ContactItem;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.main.chatlist.ChatSessionItem;
import com.elverix.aajachat.business.roomchat.chat.RoomChatActivity;
import com.elverix.aajachat.business.wishingtree.WishItem;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.MomentVideoBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;

/**
 * 描述：跳转聊天页面的关节类。统一，易管理
 */

public class ChatNavigator {

    /**
     * Same as openGroupChatWithFlag with isArchived set to false.
     */
    public static void openGroupChat(Context context,GroupBean group) {
        openGroupChatWithFlag(context, group, false);
    }

    public static void openRoomChat(Context context, GroupBean group, boolean isArchived) {
        ChatNavigateBean bean = new ChatNavigateBean();
        bean.group = group;
        bean.isArchived = isArchived;
        startChatActivity(context, RoomChatActivity.class, bean);
    }


    public static void openRoomChatDefault(Context context, GroupBean group) {
        openRoomChat(context, group, false);
    }

    public static void openGroupChatWithFlag(Context context, GroupBean group, boolean isArchived) {
        ChatNavigateBean bean = new ChatNavigateBean();
        bean.group = group;
        bean.isArchived = isArchived;
        startChatActivity(context, GroupChatActivity.class, bean);
    }

    /**
     * Picks the screen from the GroupBean's own mChatType. A value of 3, which the converters here
     * write for two-person chats, opens SingleChatActivity, and every other value opens
     * GroupChatActivity. For example, mChatType 5 goes to GroupChatActivity, not WishChatActivity.
     */
    public static void openChatByType(Context context, GroupBean group) {
        ChatNavigateBean bean = new ChatNavigateBean();
        bean.group = group;
        int chatType = group.mChatType;
        Class<?> targetClass = (chatType == 3) ? SingleChatActivity.class : GroupChatActivity.class;
        startChatActivity(context, targetClass, bean);
    }

    /**
     * Always opens GroupChatActivity, whatever chat type the converter derived from the contact's
     * badge.
     */
    public static void openContact(Context context, ContactItem contact) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean groupBean = toBeanFromContact(contact);
        bean.group = groupBean;
        startChatActivity(context, GroupChatActivity.class, bean);
    }

    /**
     * Throws RuntimeException when ChatSessionManager has no session for chatId, so only ids of
     * existing sessions may be passed.
     */
    public static void openSessionById(Context context, String chatId) {
        ChatSession chatSession = ChatSessionManager.getInstance().getSession(chatId);
        if (chatSession == null) {
            throw new RuntimeException("has not join " + chatId);
        }
        openSession(context, chatSession);
    }

    public static void openBeanChat(Context context, MomentVideoBean videoBean, boolean isPinned) {
        openBeanChatEx(context, videoBean, isPinned, false);
    }

    /**
     * The same MomentVideoBean fills both the group and the user field, and isBlocked is always
     * false on this path.
     */
    public static void openBeanChatEx(Context context, MomentVideoBean videoBean, boolean isPinned, boolean isArchived) {
        ChatNavigateBean bean = new ChatNavigateBean();
        bean.group = videoBean;
        bean.user = videoBean;
        bean.isPinned = isPinned;
        bean.isBlocked = false;
        bean.isArchived = isArchived;
        startChatActivity(context, GroupChatActivity.class, bean);
    }

    public static void openSingleChatWithUser(Context context, String chatId, UserAccountBean user) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean groupBean = toBeanFromUser(chatId, user);
        bean.group = groupBean;
        startChatActivity(context, SingleChatActivity.class, bean);
    }

    public static void openSingleChatWithRequest(Context context, String chatId, FriendRequest request) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean groupBean = toBeanFromRequest(chatId, request);
        bean.group = groupBean;
        startChatActivity(context, SingleChatActivity.class, bean);
    }

    public static void openSingleChatWithChatUser(Context context, String chatId, ChatUser user) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean groupBean = toBeanFromChatUser(chatId, user);
        bean.group = groupBean;
        startChatActivity(context, SingleChatActivity.class, bean);
    }

    /**
     * Builds a session from the wish and hands it to updateSession before the screen starts, so
     * the session exists when the wish chat opens.
     */
    public static void openWishChat(Context context, String chatId, String title, WishItem wish) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean groupBean = toBeanFromWish(chatId, title, wish);
        bean.group = groupBean;
        ChatSessionManager.getInstance().updateSession(
                ChatSessionUtil.buildSessionFromWish(chatId, title, wish.wishId, wish));
        startChatActivity(context, WishChatActivity.class, bean);
    }

    /**
     * The session's unread count travels as bean.source. Chat type 0 opens GroupChatActivity, 1
     * opens SingleChatActivity and 3 opens WishChatActivity. Any other type starts no activity.
     */
    public static void openSession(Context context, ChatSession session) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean groupBean = toBeanFromSession(session);
        bean.group = groupBean;
        bean.source = session.getUnreadNum();
        if (session.getChatType() == 0) {
            startChatActivity(context, GroupChatActivity.class, bean);
        } else if (session.getChatType() == 1) {
            startChatActivity(context, SingleChatActivity.class, bean);
        } else if (session.getChatType() == 3) {
            startChatActivity(context, WishChatActivity.class, bean);
        }
    }

    /**
     * Uses the same type-to-screen mapping as openSession, but reads from a ChatSessionItem; any
     * type other than 0, 1 or 3 starts nothing.
     */
    public static void openFromMessage(Context context, ChatSessionItem item) {
        ChatNavigateBean bean = new ChatNavigateBean();
        GroupBean group = toGroupBeanFromMessage(item);
        bean.group = group;
        bean.source = item.unreadNum;
        int type = item.chatType;
        if (type == 3) {
            startChatActivity(context, WishChatActivity.class, bean);
        } else if (type == 1) {
            startChatActivity(context, SingleChatActivity.class, bean);
        } else if (type == 0) {
            startChatActivity(context, GroupChatActivity.class, bean);
        }
    }

    /**
     * Every chat screen receives its data only through the "chat_navigate_bean" extra set here.
     */
    private static void startChatActivity(Context context, Class<?> cls, ChatNavigateBean bean) {
        Intent intent = new Intent();
        intent.putExtra("chat_navigate_bean", bean);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    private static GroupBean toGroupBeanFromMessage(ChatSessionItem item) {
        GroupBean group = new GroupBean();
        group.mChatId = item.chatId;
        group.mGroupName = item.name;
        group.mGroupCover = item.icon;
        int type = item.chatType;
        // The raw type is copied first, so a type other than 0, 1 or 3 keeps its original value in
        // mChatType.
        group.mChatType = type;
        group.mMasterUid = item.userId;
        if (type == 0) {
            // For type 0, the item's chatProperty picks the code: 1 gives 7, 2 gives 4, and
            // anything else gives 2.
            group.mChatType = toChatTypeCode(item.chatProperty);
        } else if (type == 1) {
            group.mChatType = 3;
            group.mPeople = 2;
        } else if (type == 3) {
            group.mChatType = 5;
            group.mPeople = 2;
        }
        return group;
    }

    private static GroupBean toBeanFromUser(String chatId, UserAccountBean user) {
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = user.mNickName;
        group.mGroupCover = user.mAvatar;
        group.mMasterUid = user.mAppUid;
        group.mChatType = 3;
        group.mPeople = 2;
        return group;
    }

    private static GroupBean toBeanFromRequest(String chatId, FriendRequest request) {
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = request.otherAppUidNickname;
        group.mGroupCover = request.otherAppUidThumbnail;
        group.mMasterUid = request.otherAppUid;
        group.mChatType = 3;
        group.mPeople = 2;
        return group;
    }

    private static GroupBean toBeanFromContact(ContactItem item) {
        GroupBean group = new GroupBean();
        // The mapping follows the accessors as written: uid becomes the chat id, subtitle the
        // name, title the cover, getTime() cast to int the master uid, badge the chat type, and
        // state mPeople.
        group.mChatId = item.getUid();
        group.mGroupName = item.getSubtitle();
        group.mGroupCover = item.getTitle();
        group.mMasterUid = (int)item.getTime();
        group.mChatType = toChatTypeCode(item.getBadge());
        group.mPeople = item.getState();
        return group;
    }

    private static GroupBean toBeanFromSession(ChatSession session) {
        GroupBean group = new GroupBean();
        group.mChatId = session.getChatId();
        group.mGroupName = session.getName();
        group.mGroupCover = session.getIcon();
        group.mMasterUid = session.getUserId();
        // Type 3 becomes 5 and type 1 becomes 3, both with mPeople 2. Type 0 always becomes 2 with
        // mPeople left unset, unlike toGroupBeanFromMessage, which derives the code from
        // chatProperty. Other types leave mChatType at GroupBean's default.
        if (session.getChatType() == 3) {
            group.mChatType = 5;
            group.mPeople = 2;
        } else if (session.getChatType() == 1) {
            group.mChatType = 3;
            group.mPeople = 2;
        } else if (session.getChatType() == 0) {
            group.mChatType = 2;
        }
        return group;
    }

    private static GroupBean toBeanFromChatUser(String chatId, ChatUser user) {
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = user.getUserName();
        group.mGroupCover = user.getHeadUrl();
        // getUserId() is cast to int before being stored as the master uid.
        group.mMasterUid = (int)user.getUserId();
        group.mChatType = 3;
        group.mPeople = 2;
        return group;
    }

    private static GroupBean toBeanFromWish(String chatId, String title, WishItem wish) {
        GroupBean group = new GroupBean();
        group.mChatId = chatId;
        group.mGroupName = title;
        group.mGroupCover = wish.wishThumbnail;
        group.mMasterUid = wish.appUid;
        group.mChatType = 5;
        group.mPeople = 2;
        return group;
    }

    /**
     * Maps 1 to 7, 2 to 4, and any other value to 2. For example, both 0 and 5 give 2.
     */
    private static int toChatTypeCode(int chatType) {
        int result;
        if (chatType == 1) {
            result = 7;
        } else {
            result = 2;
            if (chatType == 2) {
                result = 4;
            }
        }
        return result;
    }

}
