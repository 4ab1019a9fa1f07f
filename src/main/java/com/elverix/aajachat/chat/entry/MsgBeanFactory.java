/*
 * Builds outgoing ChatMsgBean instances for acks, type 7 and type 8 control messages, text, images
 * and video. createBean picks the bean subclass from a message type code: 0 or 1 give a plain
 * bean, 2 a static image, 3 a dynamic image and 4 a video; any other code throws. It then copies
 * the id, time and chat type from the payload and stamps the sender from ChatState.account.
 * ChatState.account must be set before any builder is called, since its fields are read directly.
 * Each public builder then sets the communication type and its own content fields.
 */
package com.elverix.aajachat.chat.entry;

import com.elverix.aajachat.business.chat.core.net.bean.AppInfo;
import com.elverix.aajachat.business.chat.core.net.bean.ChatDynamicImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatImagePayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMediaPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatStaticImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatTextPayload;
import com.elverix.aajachat.business.chat.core.net.bean.ChatVideoMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.VideoMsg;
import com.elverix.aajachat.message.id.MsgIdGenerator;

/**
 * {@link ChatMsgBean}工厂
 */
class MsgBeanFactory {

    /**
     * 该方法用于生成一个ack信息
     * @param msg
     *          收到信息，生成ack信息进行回复
     * @return
     *          ack信息
     */
    static ChatMsgBean newAckBean(ChatMsgBean msg){
        // A fresh id and time are generated, then the id is overwritten with the received
        // message's id; only the chat id and both ids are copied across.
        ChatMsgBean bean = newBaseMsg();
        bean.mCommunicationType = 5;
        bean.mChatId = msg.mChatId;
        bean.mMsgLocalId = msg.mMsgLocalId;
        bean.mMsgId = msg.mMsgId;
        return bean;
    }

    /**
     * The local id is always 3, so every type 7 message shares one entry in ChatSender's
     * per-local-id counters and timers, and a new one cancels the previous one's timer.
     */
    static ChatMsgBean newTypeSevenMsg(String chatId){
        ChatMsgBean msg = newBaseMsg();
        msg.mCommunicationType = 7;
        msg.mChatId = chatId;
        msg.mMsgContent = "";
        msg.mMsgLocalId = 3L;
        return msg;
    }

    /**
     * Fixed local id 4 makes all type 8 messages share one ChatSender timer and counter in the
     * same way.
     */
    static ChatMsgBean newTypeEightMsg(String chatId){
        ChatMsgBean msg = newBaseMsg();
        msg.mCommunicationType = 8;
        msg.mMsgContent = "";
        msg.mChatId = chatId;
        msg.mMsgLocalId = 4L;
        return msg;
    }

    /**
     * Unlike the media builders, the communication type comes from the payload, and the payload's
     * send time doubles as the local id.
     */
    static ChatMsgBean fromTextMsg(ChatTextPayload message){
        ChatMsgBean msg = createBean(message,1);
        msg.mCommunicationType = message.communicationType;
        msg.mChatId = message.chatId;
        msg.mChatType = message.chatType;
        msg.mMsgContent = message.text;
        msg.mReplyMsg = message.reply;
        msg.mMsgLocalId = message.sendTime;
        msg.mReceiverId = message.source;
        return msg;
    }

    /**
     * createBean with code 2 always returns a ChatStaticImgBean, so the cast holds; the remote URL
     * goes into the content and the local path into the detail.
     */
    static ChatMsgBean fromStaticImg(ChatImagePayload payload){
        ChatStaticImgBean msg = (ChatStaticImgBean) createBean(payload,2);
        msg.mCommunicationType = 3;
        msg.mChatId = payload.chatId;
        msg.mChatType = payload.chatType;
        msg.mMsgContent = payload.remoteUrl;
        msg.mStaticImgDetail.mImgUrl = payload.localPath;
        msg.mStaticImgDetail.mWidth = payload.width;
        msg.mStaticImgDetail.mHeight = payload.height;
        msg.mMsgLocalId = payload.sendTime;
        msg.mReceiverId = payload.source;
        return msg;
    }

    /**
     * Code 3 always yields a ChatDynamicImgBean, which stores its sizes in the detail field rather
     * than an m-prefixed one.
     */
    static ChatMsgBean fromDynamicImg(ChatMediaPayload payload){
        ChatDynamicImgBean msg = (ChatDynamicImgBean) createBean(payload,3);
        msg.mCommunicationType = 3;
        msg.mChatId = payload.chatId;
        msg.mChatType = payload.chatType;
        msg.mMsgContent = payload.remoteUrl;
        msg.detail.mImgUrl = payload.localPath;
        msg.detail.mWidth = payload.width;
        msg.detail.mHeight = payload.height;
        msg.mMsgLocalId = payload.sendTime;
        msg.mReceiverId = payload.source;
        return msg;
    }

    /**
     * Code 4 always yields a ChatVideoMsgBean; the text is the content and the video URL lives
     * only in the detail.
     */
    static ChatMsgBean fromVideoMsg(VideoMsg videoMsg){
        ChatVideoMsgBean msg = (ChatVideoMsgBean) createBean(videoMsg,4);
        msg.mCommunicationType = 3;
        msg.mChatId = videoMsg.chatId;
        msg.mChatType = videoMsg.chatType;
        msg.mMsgContent = videoMsg.text;
        msg.mVideoDetail.mVideoUrl = videoMsg.videoUrl;
        msg.mVideoDetail.mWidth = videoMsg.width;
        msg.mVideoDetail.mHeight = videoMsg.height;
        msg.mVideoDetail.mDuration = videoMsg.duration;
        msg.mMsgLocalId = videoMsg.sendTime;
        msg.mReceiverId = videoMsg.source;
        return msg;
    }

    /**
     * Chat type -1 and the current time become the defaults for acks and control messages; callers
     * overwrite the chat id and content as needed.
     */
    private static ChatMsgBean newBaseMsg(){
        ChatMsgPayload data = new ChatMsgPayload();
        data.msgId = MsgIdGenerator.generateId();
        data.sendTime = System.currentTimeMillis();
        data.chatType = -1;
        return createBean(data,0);
    }

    /**
     * Only msgId, sendTime and chatType are read from the payload; callers fill in everything else
     * afterwards.
     */
    private static ChatMsgBean createBean(ChatMsgPayload data, int type){
        ChatMsgBean msg;
        switch (type){
            case 4:
                msg = new ChatVideoMsgBean();
                break;
            case 3:
                msg = new ChatDynamicImgBean();
                break;
            case 2:
                msg = new ChatStaticImgBean();
                break;
            case 0:
            case 1:
                msg = new ChatMsgBean();
                break;
            default:
                throw new RuntimeException("msg type invalid");
        }
        // The type code passed in becomes the bean's message type, which HttpMsgSender sends as
        // message_type.
        msg.mMsgType = type;
        msg.mMsgId = data.msgId;
        msg.mMessageTime = data.sendTime;
        msg.mChatType = data.chatType;
        msg.mChatSource = 1;
        // The account is read on every call, so a change to ChatState.account affects later beans
        // but not earlier ones.
        AppInfo account = ChatState.account;
        msg.mApp = account.appId;

        msg.mSender.mSenderId = account.userId;
        msg.mSender.mSenderName = account.userName;
        msg.mSender.mSenderAvatar = account.avatar;
        msg.mSender.mSenderWishAvatar = account.wishAvatar;
        return msg;
    }
}
