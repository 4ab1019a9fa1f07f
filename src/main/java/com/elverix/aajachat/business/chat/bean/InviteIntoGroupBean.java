/*
 * Holds a group invitation event parsed by fastjson: the inviter, the invited users, and lists of
 * non-friend and banned users. The getters join those lists into comma-separated name strings for
 * display, and one checks whether the current user was invited.
 */
package com.elverix.aajachat.business.chat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TagStyles;

import java.io.Serializable;
import java.util.List;

@Keep
public class InviteIntoGroupBean {
    @JSONField(name = "invite_users")
    public List<User> mInviteeUsers;
    @JSONField(name = "user")
    public User mInviter;
    @JSONField(name = "non_friend_users")
    public List<User> mUnFriendUsers;
    @JSONField(name = "banned_users")
    public List<User> mBannedUsers;

    /**
     * Expects mBannedUsers to be non-null; each name gets a trailing comma that is then removed,
     * so Ann and Bo give "Ann,Bo" and an empty list gives an empty string.
     */
    public String getBannedListNames() {
        StringBuilder names = new StringBuilder();

        for (User bannedUser : mBannedUsers) {
            names.append(bannedUser.name + ",");
        }

        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }

        return names.toString();
    }

    /**
     * Puts a comma only between names by comparing the running count with the list size; a null
     * list yields an empty string.
     */
    public String getInviteeListNames() {
        StringBuilder names = new StringBuilder();

        if (mInviteeUsers != null) {
            int index = 0;
            for (User inviteeUser : mInviteeUsers) {
                names.append(inviteeUser.name);
                index ++;
                if (index != mInviteeUsers.size()) {
                    names.append(",");
                }
            }
        }

        return names.toString();
    }

    /**
     * Same join as getBannedListNames, over mUnFriendUsers, which must be non-null.
     */
    public String getUnFriendListNames() {
        StringBuilder names = new StringBuilder();

        for (User unFriendUser : mUnFriendUsers) {
            names.append(unFriendUser.name + ",");
        }

        if (names.length() > 0) {
            names.deleteCharAt(names.length() - 1);
        }

        return names.toString();
    }

    /**
     * Compares by user id and stops at the first match; mInviteeUsers must be non-null here.
     */
    public boolean isInviteesContain(int selfUserId) {//当前用户是否在邀请列表里面
        for (User inviteeUser : mInviteeUsers) {
            if (inviteeUser.userId == selfUserId) {
                return true;
            }
        }
        return false;
    }

    public String getInviteeListNames(int selfUserId) {
        StringBuilder names = new StringBuilder();

        if (mInviteeUsers != null) {
            int index = 0;
            for (User inviteeUser : mInviteeUsers) {
                // The current user's own entry is replaced by the localized invite_you string, so
                // with invitees Ann and the current user the result is "Ann," followed by that
                // string.
                names.append(selfUserId == inviteeUser.userId ? TagStyles.getString(R.string.invite_you) : inviteeUser.name);
                index ++;
                if (index != mInviteeUsers.size()) {
                    names.append(",");
                }
            }
        }

        return names.toString();
    }

    @Keep
    public static class User implements Serializable{
        @JSONField(name = "app_uid")
        public int userId;
        @JSONField(name = "nickname")
        public String name;
    }

}
