/*
 * Base message bean that fastjson maps to and from the chat JSON, with a nested sender, an
 * optional reply and its detail; subclasses add a typed message_detail object. equals decides
 * identity through the local id first and the message id second, and clone gives a shallow copy.
 */
package com.elverix.aajachat.business.chat.core.net.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

/**
 * Keep protects the class and its fields from code shrinking, which the reflection-based JSON
 * binding depends on.
 */
@Keep
public class ChatMsgBean implements Cloneable {

    @com.alibaba.fastjson.annotation.JSONField(name = "communication_type")
    public int mCommunicationType = 0;                      //  消息所属通信类型
    /**
     * The local id travels under the JSON key token, not under a key named after the id.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "token")
    public long mMsgLocalId;                                //  本地消息ID
    @com.alibaba.fastjson.annotation.JSONField(name = "chat_id")
    public String mChatId = "";                             //  消息所属会话ID
    @com.alibaba.fastjson.annotation.JSONField(name = "chat_type")
    public int mChatType = 0;                               //  消息所属会话类型
    /**
     * Defaults such as chat_source 1 and protocol_version 9 remain the serialized values whenever
     * a caller leaves them unset.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "chat_source")
    public int mChatSource = 1;                             //  会话来源
    @com.alibaba.fastjson.annotation.JSONField(name = "message_id")
    public String mMsgId = "";                              //  消息唯一ID
    @com.alibaba.fastjson.annotation.JSONField(name = "message_type")
    public int mMsgType = 0;                                //  消息类型
    @com.alibaba.fastjson.annotation.JSONField(name = "message_time")
    public long mMessageTime;                               //  消息服务器时间
    @com.alibaba.fastjson.annotation.JSONField(name = "message_content")
    public String mMsgContent = "";
    @com.alibaba.fastjson.annotation.JSONField(name = "app")
    public int mApp;
    @com.alibaba.fastjson.annotation.JSONField(name = "receiver")
    public int mReceiverId;
    /**
     * The sender starts as an empty object so its fields can be set without a null check, while
     * the reply below stays null until one is attached.
     */
    @com.alibaba.fastjson.annotation.JSONField(name = "sender")
    public Sender mSender = new Sender();
    @com.alibaba.fastjson.annotation.JSONField(name = "reply")
    public ReplyMsg mReplyMsg;
    @com.alibaba.fastjson.annotation.JSONField(name = "protocol_version")
    public int mProtocolVer = 9;

    /**
     * Media attributes of a reply, read from reply_detail: origin and thumbnail strings, size and
     * duration.
     */
    @Keep
    public static class ReplyDetail {
        @com.alibaba.fastjson.annotation.JSONField(name = "origin")
        public String mOrigin = "";
        @com.alibaba.fastjson.annotation.JSONField(name = "thumbnail")
        public String mThumbnail;
        @com.alibaba.fastjson.annotation.JSONField(name = "width")
        public int mWidth;
        @com.alibaba.fastjson.annotation.JSONField(name = "height")
        public int mHeight;
        @com.alibaba.fastjson.annotation.JSONField(name = "duration")
        public long mDuration;

    }

    @Keep
    public static class Sender {
        @com.alibaba.fastjson.annotation.JSONField(name = "sender_id")
        public int mSenderId;
        @com.alibaba.fastjson.annotation.JSONField(name = "sender_name")
        public String mSenderName = "";
        @com.alibaba.fastjson.annotation.JSONField(name = "sender_thumbnail")
        public String mSenderAvatar = "";
        @com.alibaba.fastjson.annotation.JSONField(name = "sender_wish_thumbnail")
        public String mSenderWishAvatar = "";

    }

    /**
     * Reply block with content, detail, target user id and name, type, and the reply and parent
     * message ids; its strings start empty and its detail starts null.
     */
    @Keep
    public static class ReplyMsg {
        @com.alibaba.fastjson.annotation.JSONField(name = "reply_content")
        public String mReplyContent = "";
        @com.alibaba.fastjson.annotation.JSONField(name = "reply_detail")
        public ReplyDetail mReplyDetail;
        @com.alibaba.fastjson.annotation.JSONField(name = "reply_to")
        public int mReplyUserId;
        @com.alibaba.fastjson.annotation.JSONField(name = "reply_name")
        public String mReplyUserNickName = "";
        @com.alibaba.fastjson.annotation.JSONField(name = "message_type")
        public int mReplyMsgType;
        @com.alibaba.fastjson.annotation.JSONField(name = "reply_msg_id")
        public String mReplyMsgId = "";
        @com.alibaba.fastjson.annotation.JSONField(name = "reply_parent_msg_id")
        public String mReplyParentMsgId = "";
    }

    @Override
    public boolean equals(Object obj) {
        // Any ChatMsgBean subclass passes this check, so a video bean and an image bean with the
        // same ids compare equal.
        if (!(obj instanceof ChatMsgBean)) {
            return false;
        }
        ChatMsgBean msgBean = (ChatMsgBean) obj;
        // Only the argument's local id must be positive; for example ids 7 and 7 match, while 0
        // and 0 fall through to the message id test.
        if (msgBean.mMsgLocalId > 0 && msgBean.mMsgLocalId == mMsgLocalId) {
            return true;
        }
        // With local ids 0 and 0, message ids "m1" and "m1" match, but an empty argument id never
        // matches, even when both ids are empty.
        return !TextUtils.isEmpty(msgBean.mMsgId) && msgBean.mMsgId.equals(mMsgId);
    }

    @Override
    public ChatMsgBean clone() {
        try {
            // Object.clone copies fields one by one, so the sender and reply objects are shared
            // with the original and changing them through the copy changes the original too.
            return (ChatMsgBean) super.clone();

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when super.clone throws, in which case the caller gets null.
        return null;
    }
}
