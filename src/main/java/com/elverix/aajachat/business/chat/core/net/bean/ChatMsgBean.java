package com.elverix.aajachat.business.chat.core.net.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * Wire bean for one chat message; field names map to server keys through the annotation, and the
 * defaults apply when a key is absent.
 */
@Keep
public class ChatMsgBean implements Cloneable {

    @c.a.a.h.b_2(name = "communication_type")
    public int mCommunicationType = 0;                      //  消息所属通信类型
    @c.a.a.h.b_2(name = "token")
    public long mMsgLocalId;                                //  本地消息ID
    @c.a.a.h.b_2(name = "chat_id")
    public String mChatId = "";                             //  消息所属会话ID
    @c.a.a.h.b_2(name = "chat_type")
    public int mChatType = 0;                               //  消息所属会话类型
    @c.a.a.h.b_2(name = "chat_source")
    public int mChatSource = 1;                             //  会话来源
    @c.a.a.h.b_2(name = "message_id")
    public String mMsgId = "";                              //  消息唯一ID
    @c.a.a.h.b_2(name = "message_type")
    public int mMsgType = 0;                                //  消息类型
    @c.a.a.h.b_2(name = "message_time")
    public long mMessageTime;                               //  消息服务器时间
    @c.a.a.h.b_2(name = "message_content")
    public String mMsgContent = "";
    @c.a.a.h.b_2(name = "app")
    public int mApp;
    @c.a.a.h.b_2(name = "receiver")
    public int mReceiverId;
    @c.a.a.h.b_2(name = "sender")
    public Sender mSender = new Sender();
    @c.a.a.h.b_2(name = "reply")
    public ReplyMsg mReplyMsg;
    /**
     * Protocol version sent with each message; new beans default to 9.
     */
    @c.a.a.h.b_2(name = "protocol_version")
    public int mProtocolVer = 9;

    @Keep
    public static class ReplyDetail {
        @c.a.a.h.b_2(name = "origin")
        public String mOrigin = "";
        @c.a.a.h.b_2(name = "thumbnail")
        public String mThumbnail;
        @c.a.a.h.b_2(name = "width")
        public int mWidth;
        @c.a.a.h.b_2(name = "height")
        public int mHeight;
        @c.a.a.h.b_2(name = "duration")
        public long mDuration;

    }

    @Keep
    public static class Sender {
        @c.a.a.h.b_2(name = "sender_id")
        public int mSenderId;
        @c.a.a.h.b_2(name = "sender_name")
        public String mSenderName = "";
        @c.a.a.h.b_2(name = "sender_thumbnail")
        public String mSenderAvatar = "";
        @c.a.a.h.b_2(name = "sender_wish_thumbnail")
        public String mSenderWishAvatar = "";

    }

    @Keep
    public static class ReplyMsg {
        @c.a.a.h.b_2(name = "reply_content")
        public String mReplyContent = "";
        @c.a.a.h.b_2(name = "reply_detail")
        public ReplyDetail mReplyDetail;
        @c.a.a.h.b_2(name = "reply_to")
        public int mReplyUserId;
        @c.a.a.h.b_2(name = "reply_name")
        public String mReplyUserNickName = "";
        @c.a.a.h.b_2(name = "message_type")
        public int mReplyMsgType;
        @c.a.a.h.b_2(name = "reply_msg_id")
        public String mReplyMsgId = "";
        @c.a.a.h.b_2(name = "reply_parent_msg_id")
        public String mReplyParentMsgId = "";
    }

    /**
     * Two messages are equal when they share a positive local id, or the same non-empty server id.
     * A local id of 0 or less never matches on its own. hashCode is not overridden, so hash-based
     * collections do not follow this rule.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMsgBean)) {
            return false;
        }
        ChatMsgBean msgBean = (ChatMsgBean) obj;
        // Checks the local id first, so a message that has no server id yet still matches its
        // local copy.
        if (msgBean.mMsgLocalId > 0 && msgBean.mMsgLocalId == mMsgLocalId) {
            return true;
        }
        return !TextUtils.isEmpty(msgBean.mMsgId) && msgBean.mMsgId.equals(mMsgId);
    }

    /**
     * Shallow copy: nested Sender and ReplyMsg objects are shared with the original. Returns null
     * only if cloning throws.
     */
    @Override
    public ChatMsgBean clone() {
        try {
            return (ChatMsgBean) super.clone();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
