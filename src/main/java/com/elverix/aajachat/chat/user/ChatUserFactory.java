/*
 * Builds ChatUser records from the many shapes user data arrives in: message senders and message
 * bodies, the signed-in account, group members and notices, friend requests, wishing-tree items,
 * profiles, sessions and friend-picker items. Every builder starts from a fresh ChatUser and
 * copies only the fields its source carries, so all other fields keep ChatUser's defaults. Three
 * methods read the signed-in account through UserAccountManager, two of them to decide which side
 * of a message's JSON body is the current user. The last two helpers resolve names, one looking up
 * a stored remark through ChatUserManager and the other preferring a non-empty remark over the
 * plain user name.
 */
package com.elverix.aajachat.chat.user;

import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.chat.session.ChatResult;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.group.selfbuild.choosefriend.ChooseFriendItemBean;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.business.wishingtree.WishItem;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatUserFactory {
    /**
     * Copies id, name and avatar as they are; unlike fromMessageSender it keeps any avatar string
     * without checking for an http prefix, and it sets no wishing-tree avatar.
     */
    public static ChatUser fromSender(ChatMsgBean.Sender sender) {
        ChatUser ChatUser = new ChatUser();
        ChatUser.setUserId(sender.mSenderId);
        ChatUser.setUserName(sender.mSenderName);
        ChatUser.setHeadUrl(sender.mSenderAvatar);
        return ChatUser;
    }

    /**
     * Reads the account bean on each call, so the result reflects the account at call time; it
     * also copies creation time and introduction, which fromAccount leaves out.
     */
    public static ChatUser fromCurrentAccount() {
        ChatUser result = new ChatUser();
        UserAccountBean accountBean = UserAccountManager.getInstance().getAccountRaw();
        result.setUserId(accountBean.mAppUid);
        result.setUserName(accountBean.mNickName);
        result.setHeadUrl(accountBean.mAvatar);
        result.setWishingTreeHeadUrl(accountBean.mWishAvatar);
        result.setCreateTime(accountBean.mCreateTime);
        result.setDesc(accountBean.mIntroduction);
        return result;
    }

    /**
     * Parses mMsgContent as JSON and compares its app_uid with the signed-in uid. optInt yields 0
     * when the key is absent or not numeric, so such a body counts as self only when the account
     * uid is also 0. Content that is not valid JSON prints a stack trace and falls through to
     * false.
     */
    public static boolean isSelfMessage(ChatMsgBean message) {
        try {
            JSONObject messageBody = new JSONObject(message.mMsgContent);
            int app_uid = messageBody.optInt("app_uid");
            if (app_uid == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
                return true;
            } else {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    public static ChatUser fromAccount(UserAccountBean accountBean) {
        ChatUser result = new ChatUser();
        result.setUserId(accountBean.mAppUid);
        result.setUserName(accountBean.mNickName);
        result.setHeadUrl(accountBean.mAvatar);
        result.setWishingTreeHeadUrl(accountBean.mWishAvatar);
        return result;
    }

    public static ChatUser fromMessagePeer(ChatMsgBean message) {
        ChatUser result = new ChatUser();
        // Relation and chat id are set before parsing, so they are the only fields left on the
        // result if the body fails to parse.
        result.setRelation(1);
        result.setChatId(message.mChatId);
        // the peer is whichever side of the message is not the current account
        try {
            JSONObject messageBody = new JSONObject(message.mMsgContent);
            int app_uid = messageBody.optInt("app_uid");
            // Example: with the account uid 100, a body whose app_uid is 200 takes the peer from
            // the app_uid_* keys; a body whose app_uid is 100 takes it from the other_appuid_*
            // keys. Missing keys give "" for strings and 0 for the id.
            if (app_uid != UserAccountManager.getInstance().getAccountRaw().mAppUid) {
                result.setUserName(messageBody.optString("app_uid_nickname"));
                result.setHeadUrl(messageBody.optString("app_uid_thumbnail"));
                result.setUserId(messageBody.optInt("app_uid"));
            } else {
                result.setUserName(messageBody.optString("other_appuid_nickname"));
                result.setHeadUrl(messageBody.optString("other_appuid_thumbnail"));
                result.setUserId(messageBody.optInt("other_appuid"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Keeps the caller's chat id and the member's signature, and marks the relation as 1.
     */
    public static ChatUser fromGroupMember(String chatId, GroupBean.UserInfo member) {
        ChatUser result = new ChatUser();
        result.setChatId(chatId);
        result.setUserId(member.mUserId);
        result.setUserName(member.mUserName);
        result.setHeadUrl(member.mUserAvatar);
        result.setWishingTreeHeadUrl(member.mUserWishAvatar);
        result.setRelation(1);
        result.setSignature(member.signature);
        return result;
    }

    public static ChatUser fromIdNameAvatar(int id, String name, String thumbnail) {
        ChatUser result = new ChatUser();
        result.setUserId(id);
        result.setUserName(name);
        result.setHeadUrl(thumbnail);
        return result;
    }

    /**
     * Uses the fixed id -1 and a name from the sender_official_name string resource; no avatar or
     * chat id is set.
     */
    public static ChatUser officialAccount() {
        ChatUser user = new ChatUser();
        user.setUserId(-1L);
        user.setUserName(TagStyles.getString(R.string.sender_official_name));
        return user;
    }


    /**
     * Takes the other party's id, nickname and thumbnail from the request, paired with the
     * caller's chat id.
     */
    public static ChatUser fromFriendRequest(String myChatId, FriendRequest fq) {
        ChatUser user = new ChatUser();
        user.setChatId(myChatId);
        user.setUserId(fq.otherAppUid);
        user.setUserName(fq.otherAppUidNickname);
        user.setHeadUrl(fq.otherAppUidThumbnail);
        user.setRelation(1);
        return user;
    }

    public static ChatUser fromWishingTree(String chatId, WishItem item) {
        ChatUser user = new ChatUser();
        user.setChatId(chatId);
        // Relation 4 here, where the peer, member, friend-request and session builders set 1.
        user.setRelation(4);
        user.setUserId(item.appUid);
        user.setUserName(item.nickname);
        user.setWishingTreeHeadUrl(item.wishThumbnail);
        user.setHeadUrl(item.thumbnail);
        return user;
    }

    public static ChatUser fromUserProfile(HomeBean userProfile) {
        ChatUser user = new ChatUser();
        user.setUserName(userProfile.user.mNickName);
        user.setHeadUrl(userProfile.user.mAvatar);
        user.setUserId(userProfile.user.mAppUid);
        // Example: a chatList whose first entry has chat id "c1" gives "c1"; a null or empty list
        // gives "".
        user.setChatId(userProfile.chatList!=null && !userProfile.chatList.isEmpty()?  userProfile.chatList.get(0).mChatId : "");
        user.setRelation(userProfile.relation);
        user.setDesc(userProfile.user.mIntroduction);
        user.setAge(userProfile.user.mAge);
        user.setBirthday(userProfile.user.mBirthDay);
        user.setGender(userProfile.user.mGender);
        user.setProfession(userProfile.user.mProfession);
        user.setHobbit(userProfile.user.mHobbit);
        user.setProfilePoster(userProfile.user.mProfilePoster);
        user.setCountry(userProfile.user.getShowCountry());
        user.setCreateTime(userProfile.user.mCreateTime);
        return user;
    }


    /**
     * Fields map across: extra becomes the name, content the avatar, code the user id and name the
     * wishing-tree avatar.
     */
    public static ChatUser fromBasicUser(ChatResult user) {
        ChatUser result = new ChatUser();
        result.setUserName(user.getExtra());
        result.setHeadUrl(user.getContent());
        result.setUserId(user.getCode());
        result.setWishingTreeHeadUrl(user.getName());
        return result;
    }

    public static ChatUser fromChooseFriendItem(ChooseFriendItemBean item) {
        ChatUser result = new ChatUser();
        result.setUserName(item.name);
        result.setHeadUrl(item.icon);
        result.setUserId(item.userId);
        return result;
    }

    public static ChatUser fromMessageSender(ChatMsgBean msg) {
        ChatUser result = new ChatUser();
        // Only an avatar starting with "http" is kept, which also admits "https" values; null or
        // any other string, such as a relative path, becomes "".
        if (msg.mSender.mSenderAvatar != null && msg.mSender.mSenderAvatar.startsWith("http")) {
            result.setHeadUrl(msg.mSender.mSenderAvatar);
        } else {
            result.setHeadUrl("");
        }

        result.setWishingTreeHeadUrl(msg.mSender.mSenderWishAvatar);

        result.setUserName(msg.mSender.mSenderName);

        result.setUserId(msg.mSender.mSenderId);
        return result;
    }

    public static ChatUser fromSession(ChatSession session) {
        ChatUser result = new ChatUser();
        result.setChatId(session.getChatId());
        result.setRelation(1);
        result.setUserName(session.getName());
        // Carries the session's remark name, which displayName prefers over the plain name.
        result.setRemarkName(session.getRemarkName());
        result.setHeadUrl(session.getIcon());
        result.setUserId(session.getUserId());
        return result;
    }

    public static ChatUser fromGroupNotice(int userId, GroupInfoBean.GroupNotice notice) {
        ChatUser user = new ChatUser();
        // The id comes from the caller; only sender name and thumbnail are read from the notice.
        user.setUserId(userId);
        user.setUserName(notice.mSenderName);
        user.setHeadUrl(notice.mSenderThumbnail);
        return user;
    }

    public static String remarkNameOf(int appUid) {
        // Looks the user up through the ChatUserManager singleton. An unknown uid gives "", while
        // a known user returns its stored remark, which may itself be empty.
        ChatUser update = ChatUserManager.getInstance().getUser(appUid);
        if (update != null) {
            return update.getRemarkName();
        } else {
            return "";
        }
    }

    public static String displayName(ChatUser user) {
        // TextUtils.isEmpty is true for both null and "". Example: remark "Mom" with name "Anna"
        // shows "Mom"; a null or empty remark shows "Anna".
        return !TextUtils.isEmpty(user.getRemarkName()) ? user.getRemarkName() : user.getUserName();
    }
}
