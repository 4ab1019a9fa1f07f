/*
 * Builds network payloads from ChatMessage objects. toBean serves media whose URLs are already in
 * the message. toSignalBean serves text-like types and adds reply data. toUploadedBean runs after
 * an upload and fills missing size and duration from the upload task. channelOf maps a
 * communication type to the tracker's send channel.
 */
package com.elverix.aajachat.chat.msg.receive;

import com.elverix.aajachat.business.chat.core.net.bean.ChatImagePayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMediaPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatTextPayload;
import com.elverix.aajachat.business.chat.core.net.bean.VideoMsg;
import com.elverix.aajachat.analytics3.ChatMessageTracker;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.chat.upload.UploadTask;

/**
 * 消息类型转换
 */
class MessageBeanFactory {
    /**
     * Type 2 gives an image payload and type 3 a media payload. Every other type, 4 included,
     * becomes a VideoMsg carrying the message duration. The message content is passed as the
     * second URL argument.
     */
    static ChatMsgPayload toBean(final ChatMessage msg) {
        ChatMsgPayload bean;

        if (msg.getType() == 2) {
            bean = new ChatImagePayload(msg.getOriginDetail(), msg.getContent(), msg.getWidth(), msg.getHeight());
        } else if (msg.getType() == 3) {
            bean = new ChatMediaPayload(msg.getOriginDetail(), msg.getContent(), msg.getWidth(), msg.getHeight());
        } else {
            bean = new VideoMsg(msg.getOriginDetail(), msg.getContent(), msg.getWidth(), msg.getHeight(), msg.getDuration());
        }
        // Every payload from this method uses communication type 3.
        bean.communicationType = 3;
        bean.localId = msg.getMsgLocalId();
        bean.chatId = msg.getChatId();
        msg.getUserId();
        bean.chatType = msg.getChatType();
        bean.msgId = msg.getMsgId();
        bean.sendTime = msg.getTime();
        return bean;
    }

    /**
     * 转换Bean类
     */
    static ChatMsgPayload toSignalBean(final ChatMessage msg) {
        ChatMsgPayload bean;
        // The local id goes in through the constructor, so no localId field is set later in this
        // method.
        bean = new ChatTextPayload(msg.getContent(), msg.getMsgLocalId());
        // Type 5 maps to 11 and type 7 to 16; 0, 1 and anything else map to 3. The dispatcher
        // routes incoming 11 to its share handler and 16 to its hidden-notice handler.
        if (msg.getType() == 5) {
            bean.communicationType = 11;
        } else if (msg.getType() == 7) {
            bean.communicationType = 16;
        } else {
            bean.communicationType = 3;
        }
        // A reply block is attached only when the reply user id is non-zero.
        if (msg.getReplyUserId() != 0) {
            bean.reply = new ChatMsgBean.ReplyMsg();
            bean.reply.mReplyUserId = msg.getReplyUserId();
            bean.reply.mReplyMsgType = msg.getReplyMsgType();
            bean.reply.mReplyContent = msg.getReplyContent();
            bean.reply.mReplyUserNickName = msg.getReplyUserName();
            bean.reply.mReplyMsgId = msg.getReplyMsgId();
            bean.reply.mReplyParentMsgId = msg.getReplyParentMsgId();
            // Media details are copied only for reply types 2, 3 and 4, the media types.
            if (msg.getReplyMsgType() == 4
                    || msg.getReplyMsgType() == 2
                    || msg.getReplyMsgType() == 3) {
                bean.reply.mReplyDetail = new ChatMsgBean.ReplyDetail();
                bean.reply.mReplyDetail.mThumbnail = msg.getReplyMsgThumbnail();
                bean.reply.mReplyDetail.mOrigin = msg.getReplyMsgOrigin();
                bean.reply.mReplyDetail.mWidth = msg.getReplyMsgWidth();
                bean.reply.mReplyDetail.mHeight = msg.getReplyMsgHeight();
                bean.reply.mReplyDetail.mDuration = msg.getReplyMsgDuration();
            }
        }
        msg.getUserId();
        bean.chatId = msg.getChatId();
        bean.chatType = msg.getChatType();
        bean.msgId = msg.getMsgId();
        bean.sendTime = msg.getTime();

        return bean;
    }

    /**
     * 上传成功后构建发送数据
     */
    static ChatMsgPayload toUploadedBean(final ChatMessage msg, UploadTask task,
                                                        String originUrl, String thumbnailUrl) {
        ChatMsgPayload bean;
        // Duration, width and height are filled from the task only when the message values are
        // zero or negative, before the payload is built, so message and payload carry the same values.
        if (msg.getWidth() <= 0) {
            // Filling the message itself keeps the size for later builds, such as a retry through
            // toBean.
            msg.setWidth(task.getWidth());
        }
        if (msg.getHeight() <= 0) {
            msg.setHeight(task.getHeight());
        }
        // The branch follows the task's media type, not the message type. An unknown value throws
        // inside onSuccess's loop, and any waiters not yet handled are left unsent.
        switch (task.getMediaType()) {
            case 2:
                bean = new ChatImagePayload(originUrl, thumbnailUrl, msg.getWidth(), msg.getHeight());
                break;
            case 3:
                bean = new ChatMediaPayload(originUrl, thumbnailUrl, msg.getWidth(), msg.getHeight());
                break;
            case 4:
                // Only videos take the duration, and only when the message has none above zero.
                if (msg.getDuration() <= 0) {
                    msg.setDuration(task.getDuration());
                }
                bean = new VideoMsg(originUrl, thumbnailUrl, msg.getWidth(), msg.getHeight(), msg.getDuration());
                break;
            default:
                throw new RuntimeException("type invalid");
        }
        bean.communicationType = 3;
        bean.chatId = msg.getChatId();
        msg.getUserId();
        bean.localId = msg.getMsgLocalId();
        bean.msgId = msg.getMsgId();
        bean.chatType = msg.getChatType();
        bean.sendTime = msg.getTime();
        return bean;
    }

    /**
     * Types 4, 12 and 13 map to WEBSOCKET, and -2 maps to HTTP. Anything else returns null; for
     * example, 3 gives null.
     */
    static ChatMessageTracker.SendChannel channelOf(int communicationType) {
        if (communicationType != 4
                && communicationType != 13
                && communicationType != 12) {
            if (communicationType == -2) {
                return ChatMessageTracker.SendChannel.HTTP;
            }
            return null;
        }
        return ChatMessageTracker.SendChannel.WEBSOCKET;
    }
}
