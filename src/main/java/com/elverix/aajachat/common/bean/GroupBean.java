/*
 * JSON-mapped description of a chat or group, with its members, owner, tags and audit state, plus
 * predicates that classify it from chat_type, official, tag, people and master fields.
 */
package com.elverix.aajachat.common.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class GroupBean implements Serializable, Cloneable {
    /**
     * Fixed so that Java-serialized instances stay readable as the class changes.
     */
    private static final long serialVersionUID = 6529685098267757690L;

    @JSONField(name = "chat_id")
    public String mChatId = "";

    @JSONField(name = "chat_profile_id")
    public String mDisplayChatId;

    @JSONField(name = "language")
    public String mLanguage = "";

    @JSONField(name = "thumbnail")
    public String mGroupCover = "";

    @JSONField(name = "large_thumbnail")
    public String mLargeGroupCover;

    @JSONField(name = "chat_name")
    public String mGroupName = "";

    @JSONField(name = "chat_desc")
    public String mGroupDesc = "";

    @JSONField(name = "official")
    public int mIsOfficial = 0;

    /**
     * Null when the response has no user_list; callers such as the wishing-tree sync check for
     * this.
     */
    @JSONField(name = "user_list")
    public List<UserInfo> mUserList;

    @JSONField(name = "app_uid")
    public int mAppUid;

    /**
     * Stays -1 when chat_type is absent, which none of the type predicates match.
     */
    @JSONField(name = "chat_type")
    public int mChatType = -1;

    @JSONField(name = "master_app_uid")
    public int mMasterUid;

    @JSONField(name = "is_wisher")
    public boolean mIsWisherGroup;

    @JSONField(name = "master_avatar")
    public String mMasterAvatar;

    @JSONField(name = "master_name")
    public String mMasterName;

    @JSONField(name = "people")
    public int mPeople = 0;

    @JSONField(name = "category")
    public String mCategory = "";

    @JSONField(name = "country")
    public String mCountry = "";

    @JSONField(name = "is_adult")
    public int mIsAdult = 0;

    @JSONField(name = "tag")
    public String mTag = "";

    @JSONField(name = "create_time")
    public long mCreateTime;

    @JSONField(name = "chat_link_1")
    public String mInviteLink1 = "";

    @JSONField(name = "chat_link_2")
    public String mInviteLink2 = "";

    @JSONField(name = "chat_link_3")
    public String mInviteLink3 = "";

    @JSONField(name = "status")
    public int mStatus = 1;

    @JSONField(name = "audit_status")
    public int mAuditStatus;

    @JSONField(name = "un_read")
    public int mUnreadCount = 0;

    @JSONField(name = "modify_time")
    public int mModifyTime;

    /**
     * These two fields have no JSONField name and are set locally rather than from the server keys
     * above.
     */
    public String mGroupSourceType = "";
    public boolean mIsFromGuestLogin = false;

    /**
     * Returns "chat" for any chat that isOfficialChat accepts and "whatsapp" otherwise.
     */
    public String getGroupType() {
        boolean isOffcial = isOfficialChat();
        return isOffcial ? "chat" : "whatsapp";
    }

    public boolean isActive() {
        // The tag is lowercased before comparing, so "Active" and "ACTIVE" both count; an empty or
        // null tag is false. isHot and isNew work the same way.
        return !TextUtils.isEmpty(mTag) && mTag.toLowerCase().equals("active");
    }

    public boolean isDismissed() {
        return mAuditStatus == -3;
    }

    public boolean isFeedBackGroup() {
        // Either a master uid of 10000 or this exact group name is enough.
        return mMasterUid == 10000 || "AajaChat Feedback".equals(mGroupName);
    }

    public boolean isFull() {
        // 999 people is not full; 1000 or more is.
        return mPeople >= 1000;
    }

    public boolean isGroupChat() {
        // Chat types 2, 4 and 7 count as group chats.
        return mChatType == 2 || mChatType == 4 || mChatType == 7;
    }

    public boolean isHot() {
        return !TextUtils.isEmpty(mTag) && mTag.toLowerCase().equals("hot");
    }

    public boolean isNew() {
        return !TextUtils.isEmpty(mTag) && mTag.toLowerCase().equals("new");
    }

    public boolean isOfficialChat() {
        // Covers every type isGroupChat accepts, so any group chat is also official, whatever the
        // official flag says.
        return mIsOfficial == 1 || mChatType == 2 || mChatType == 4 || mChatType == 7;
    }

    public boolean isPrivateGroup() {
        // Type 4 also passes isGroupChat and isOfficialChat.
        return mChatType == 4;
    }


    @Override
    public GroupBean clone() throws CloneNotSupportedException {
        GroupBean insatnce = (GroupBean) super.clone();
        insatnce.mUserList = mUserList == null ? null : new ArrayList<>(mUserList);
        return insatnce;
    }

    @Keep
    public static class UserInfo implements Serializable {
        @JSONField(name = "app_uid")
        public int mUserId;

        @JSONField(name = "avatar")
        public String mUserAvatar;

        @JSONField(name = "wish_avatar")
        public String mUserWishAvatar;

        @JSONField(name = "nick_name")
        public String mUserName;

        @JSONField(name = "friend_statement")
        public String mUserRemarkName;

        @JSONField(name = "signature")
        public String signature;
    }
}
