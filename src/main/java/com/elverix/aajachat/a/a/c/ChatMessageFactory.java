/*
 * Builds ChatMessage objects for local display: composed text, guides and tips, messages converted
 * from server ChatMsgBean objects, replies, forwards and moment comments. Most factories call
 * createMessage, which draws a new local id and message id from MsgIdGenerator. createMessage
 * passes on to buildMessage, which stamps the current account as sender. buildMessageFull then
 * trims the content, sets send status 0, sets the user and derives the chat type from the chat id.
 * createSystemMessage changes the sender to -1 and the user to the official account. Converted
 * beans keep their own ids and get media, size and reply fields through applyBeanDetails.
 */
package com.elverix.aajachat.a.a.c;

import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.core.net.bean.ChatDynamicImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatStaticImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatVideoMsgBean;
import com.elverix.aajachat.business.chat.session.ui.forward.ForwardItem;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.chat.helper.ReplyHelper;
import com.elverix.aajachat.chat.session.MediaTypeMapper;
import com.elverix.aajachat.chat.session.MsgTypeResolver;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.message.id.MsgIdGenerator;
import com.elverix.aajachat.share.save.ShareBeanValidator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息工厂：创建各类 ChatMessage 对象
 */
public class ChatMessageFactory {

    // ==================== 公共消息 ====================

    public static ChatMessage createTextMessage(String chatId) {
        // Empty content, with view type 0 and type 1, the same pair that createTextMessageAt uses
        // with a given content and time.
        ChatMessage message = createMessage("", chatId, 0, 1, System.currentTimeMillis());
        return message;
    }

    public static ChatMessage createGenderGuideMessage(String chatId, long lastTime) {
        // Offset +3 follows the name guide (+1) and avatar guide (+2). Given the same base, they
        // sort as name, avatar, gender; for example, base 1000 gives 1001, 1002 and 1003.
        return createSystemMessage(
                TagStyles.getString(R.string.gender_guide),
                chatId, 23, 8, lastTime + 3L);
    }

    public static ChatMessage createMediaMessage(String chatId, String content, long lastMsgTime) {
        // Returns null for content that ShareBeanValidator rejects, so callers must check for
        // null.
        if (!ShareBeanValidator.isValidShareBean(content)) {
            return null;
        }
        // The view type depends on the share content, but the stored type is always 7.
        int viewType = MsgTypeResolver.resolveViewType(7, content);
        int type = 7;
        return createMessage(content, chatId, viewType, type, lastMsgTime);
    }

    public static ChatMessage createNameGuideMessage(String chatId, long upperCreateTime) {
        ChatMessage message = createSystemMessage(
                TagStyles.getString(R.string.name_guide),
                chatId, 21, 8, upperCreateTime + 1L);
        return message;
    }

    public static ChatMessage createGroupBuildTipsMessage(String chatId, long createTime) {
        ChatMessage message = createMessage(
                AajaChatApplication.getAppContext().getString(R.string.group_build_tips_title),
                chatId, 13, -1, createTime);
        return message;
    }

    public static ChatMessage createSystemNoticeMessage(String chatId) {
        return createMessage("", chatId, 26, -1, System.currentTimeMillis());
    }

    public static ChatMessage createTextMessageAt(String chatId, String content, long time) {
        return createMessage(content, chatId, 0, 1, time);
    }

    public static ChatMessage createTimedMessage(String chatId, String content, long time) {
        return createMessage(content, chatId, 11, 5, time);
    }

    public static ChatMessage createAvatarGuideMessage(String chatId, long upperCreateTime) {
        ChatMessage message = createSystemMessage(
                TagStyles.getString(R.string.avatar_guide),
                chatId, 22, 8, upperCreateTime + 2L);
        return message;
    }

    // ==================== 系统消息 ====================

    public static ChatMessage createTipMessage(String chatId, String content, long createTime) {
        ChatMessage message = createMessage(content, chatId, 8, -1, createTime);
        return message;
    }

    public static ChatMessage createNewUserWelcomeMessage(String chatId, long createTime) {
        // The current account's nickname is formatted into the welcome template. Type -2 is used
        // only here.
        String content = String.format(
                AajaChatApplication.getAppContext().getString(R.string.chat_new_user_welcome),
                UserAccountManager.getInstance().getAccountRaw().mNickName);
        ChatMessage message = createMessage(content, chatId, 6, -2, createTime);
        return message;
    }

    public static ChatMessage createNoticeMessage(String chatId, String noticeContent) {
        ChatMessage message = createMessage(noticeContent, chatId, 17, -1, System.currentTimeMillis());
        return message;
    }

    // ==================== 由服务端消息转换 ====================

    /** 禁言提示：内容中 is_banned 为 1 时使用禁言视图类型 */
    public static ChatMessage createForbiddenTipMessage(ChatMsgBean tipsBean) {
        // Defaults to 0. Empty content skips parsing, and a missing key or malformed JSON raises
        // JSONException, which is caught and leaves status at 0.
        int status = 0;
        if (!TextUtils.isEmpty(tipsBean.mMsgContent)) {
            try {
                JSONObject object = new JSONObject(tipsBean.mMsgContent);
                int isForbidden = object.getInt("is_banned");
                status = (isForbidden == 1) ? 1 : 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // For example, {"is_banned":1} gives view type 27, while {"is_banned":0}, empty content or
        // bad JSON gives 16.
        int convertType = status != 0 ? 27 : 16;
        ChatMessage message = createMessage(tipsBean.mMsgContent, tipsBean.mChatId, convertType, -1, tipsBean.mMessageTime);
        return message;
    }

    public static ChatMessage createMessageFromBean(ChatMsgBean messageBean) {
        // Communication types outside ChatMessageHelper.isDisplayableType produce null, so callers
        // must check for null.
        if (!ChatMessageHelper.isDisplayableType(messageBean.mCommunicationType)) {
            return null;
        }
        int viewType = MsgTypeResolver.resolveBeanViewType(messageBean, true);
        int type = messageBean.mMsgType;
        // Keeps the bean's own local id and message id instead of drawing new ones. The stored
        // mMsgType may be overwritten for static images in applyBeanDetails.
        ChatMessage message = buildMessage(messageBean.mMsgContent, messageBean.mChatId,
                viewType, type, messageBean.mMessageTime,
                messageBean.mMsgLocalId, messageBean.mMsgId);
        applyBeanDetails(messageBean, message);
        return message;
    }

    public static ChatMessage createBeanTipMessage(ChatMsgBean messageBean) {
        ChatMessage message = createMessage(messageBean.mMsgContent, messageBean.mChatId,
                15, -1, messageBean.mMessageTime);
        return message;
    }

    // ==================== 消息操作 ====================

    public static ChatMessage createReplyMessage(String chatId, String content,
                                                   ChatMessage replyMessage) {
        // Assembled by hand instead of through buildMessageFull, so send status is 3 rather than
        // 0, and userId and chat type are left unset.
        ChatMessage message = new ChatMessage();
        message.setChatId(chatId);
        message.setTime(System.currentTimeMillis());
        // Content must be non-null, because trim is called on it directly.
        message.setContent(content.trim());
        message.setViewType(0);
        message.setSenderId(UserAccountManager.getInstance().getAccountRaw().mAppUid);
        message.setSendStatus(3);
        message.setMsgLocalId(MsgIdGenerator.nextId());
        message.setType(1);
        message.setMsgId(MsgIdGenerator.generateId());

        ChatUser selfUser = ChatUserFactory.fromCurrentAccount();
        message.setUser(selfUser);

        if (replyMessage != null) {
            message.setReplyUserId((int) replyMessage.getSenderId());
            // The replied message must carry a non-null user.
            message.setReplyUserName(replyMessage.getUser().getUserName());
            message.setReplyContent(replyMessage.getContent());
            // The reply type, id and media fields are taken from the replied message's own type,
            // id and media.
            message.setReplyMsgType(replyMessage.getType());
            message.setReplyMsgId(replyMessage.getMsgId());
            message.setReplyParentMsgId(replyMessage.getReplyParentMsgId());
            message.setReplyMsgThumbnail(replyMessage.getContent());
            message.setReplyMsgOrigin(replyMessage.getOriginDetail());
            message.setReplyMsgWidth(replyMessage.getWidth());
            message.setReplyMsgHeight(replyMessage.getHeight());
            message.setReplyMsgDuration(replyMessage.getDuration());
        }

        return message;
    }

    // ==================== 内部构建方法 ====================

    private static ChatMessage createMessage(String content, String chatId,
                                               int viewType, int type, long time) {
        // Each call draws a new local id with nextId and a new message id with generateId.
        return buildMessage(content, chatId, viewType, type, time,
                MsgIdGenerator.nextId(), MsgIdGenerator.generateId());
    }

    private static ChatMessage buildMessageFull(String content, String chatId,
                                                  int viewType, int type, long time,
                                                  long msgLocalId, String msgId, int senderId) {
        ChatMessage message = new ChatMessage();
        message.setTime(time);
        // Null content becomes an empty string; other content is trimmed, so "  hi " is stored as
        // "hi".
        String safeContent = (content != null) ? content.trim() : "";
        message.setContent(safeContent);
        message.setSendStatus(0);
        message.setMsgLocalId(msgLocalId);
        message.setMsgId(msgId);
        message.setViewType(viewType);
        message.setType(type);

        message.setSenderId(senderId);
        // Sender and user ids differ only when a caller passes another sender, as
        // createSystemMessage does with -1; userId is always the current account.
        message.setUserId(UserAccountManager.getInstance().getAccountRaw().mAppUid);

        ChatUser chatUser = ChatUserFactory.fromCurrentAccount();
        message.setUser(chatUser);

        message.setChatId(chatId);
        // The chat type is derived from the chat id alone.
        message.setChatType(MediaTypeMapper.getMediaType(chatId));

        return message;
    }

    private static ChatMessage buildMessage(String content, String chatId,
                                              int viewType, int type, long time,
                                              long msgLocalId, String msgId) {
        return buildMessageFull(content, chatId, viewType, type, time, msgLocalId, msgId,
                UserAccountManager.getInstance().getAccountRaw().mAppUid);
    }

    private static void applyBeanDetails(ChatMsgBean bean, ChatMessage message) {
        // Every converted message gets isNew 0, and its local id is passed to
        // MsgIdGenerator.updateLastId.
        message.setIsNew(0);
        MsgIdGenerator.updateLastId(bean.mMsgLocalId);

        // At most one media branch applies, chosen by the bean's runtime class. When the detail
        // object is null, no media fields are copied and the type is not changed.
        if (bean instanceof ChatStaticImgBean) {
            ChatStaticImgBean imgBean = (ChatStaticImgBean) bean;
            if (((ChatStaticImgBean) bean).mStaticImgDetail != null) {
                message.setOriginDetail(((ChatStaticImgBean) bean).mStaticImgDetail.mImgUrl);
                message.setWidth(((ChatStaticImgBean) bean).mStaticImgDetail.mWidth);
                message.setHeight(((ChatStaticImgBean) bean).mStaticImgDetail.mHeight);
                // A static image whose URL file name ends in .mp4 is given type 4.
                message.setType(ChatMessageHelper.getStaticImgType(imgBean));
            }
        } else if (bean instanceof ChatDynamicImgBean) {
            ChatDynamicImgBean dynamicImgBean = (ChatDynamicImgBean) bean;
            if (((ChatDynamicImgBean) bean).detail != null) {
                message.setOriginDetail(((ChatDynamicImgBean) bean).detail.mImgUrl);
                message.setWidth(((ChatDynamicImgBean) bean).detail.mWidth);
                message.setHeight(((ChatDynamicImgBean) bean).detail.mHeight);
            }
        } else if (bean instanceof ChatVideoMsgBean) {
            ChatVideoMsgBean videoMsgBean = (ChatVideoMsgBean) bean;
            if (((ChatVideoMsgBean) bean).mVideoDetail != null) {
                message.setOriginDetail(((ChatVideoMsgBean) bean).mVideoDetail.mVideoUrl);
                // The video branch writes height and width fields directly instead of through
                // setters, and also copies the duration.
                message.height = ((ChatVideoMsgBean) bean).mVideoDetail.mHeight;
                message.width = ((ChatVideoMsgBean) bean).mVideoDetail.mWidth;
                message.setDuration(((ChatVideoMsgBean) bean).mVideoDetail.mDuration);
            }
        }

        // Reply fields come from the server's reply object. Thumbnail, origin, size and duration
        // are copied only when mReplyDetail is present.
        if (bean.mReplyMsg != null) {
            message.setReplyContent(bean.mReplyMsg.mReplyContent);
            message.setReplyUserName(bean.mReplyMsg.mReplyUserNickName);
            message.setReplyUserId(bean.mReplyMsg.mReplyUserId);
            message.setReplyMsgType(bean.mReplyMsg.mReplyMsgType);
            message.setReplyMsgId(bean.mReplyMsg.mReplyMsgId);
            message.setReplyParentMsgId(bean.mReplyMsg.mReplyParentMsgId);
            if (bean.mReplyMsg.mReplyDetail != null) {
                message.setReplyMsgThumbnail(bean.mReplyMsg.mReplyDetail.mThumbnail);
                message.setReplyMsgOrigin(bean.mReplyMsg.mReplyDetail.mOrigin);
                message.setReplyMsgWidth(bean.mReplyMsg.mReplyDetail.mWidth);
                message.setReplyMsgHeight(bean.mReplyMsg.mReplyDetail.mHeight);
                message.setReplyMsgDuration(bean.mReplyMsg.mReplyDetail.mDuration);
            }
        }
    }

    /** 由官方账号发出的消息，发送者 id 为 -1 */
    private static ChatMessage createSystemMessage(String content, String chatId,
                                                     int viewType, int type, long time) {
        ChatMessage message = buildMessageFull(content, chatId, viewType, type, time,
                MsgIdGenerator.nextId(), MsgIdGenerator.generateId(), -1);
        // buildMessageFull set the current account as user, so it is replaced here with the
        // official account.
        message.setUser(ChatUserFactory.officialAccount());
        return message;
    }

    public static ChatMessage createForwardMessage(ChatMessage originalMsg, ForwardItem target) {
        // The view type is recomputed for the original type and content, while the type itself is
        // kept.
        int newType = MsgTypeResolver.resolveViewType(originalMsg.getType(), originalMsg.getContent());
        int msgType = originalMsg.getType();

        ChatMessage newMsg = buildMessage(
                originalMsg.getContent(),
                target.getChatId(),
                newType,
                msgType,
                System.currentTimeMillis(),
                MsgIdGenerator.nextId(),
                MsgIdGenerator.generateId());

        // Forwards start with send status 2 instead of 0 and have ext2 set to "1". ext1, media
        // URL, size and duration are copied from the original.
        newMsg.setSendStatus(2);
        newMsg.setExt1(originalMsg.getExt1());
        newMsg.setExt2("1");
        newMsg.setOriginDetail(originalMsg.getOriginDetail());
        newMsg.setWidth(originalMsg.getWidth());
        newMsg.setHeight(originalMsg.getHeight());
        newMsg.setDuration(originalMsg.getDuration());
        newMsg.setChatType(MediaTypeMapper.getMediaType(newMsg.getChatId()));

        // Reply fields are copied from the original message by ReplyHelper.
        ReplyHelper.copyReplyFields(newMsg, originalMsg);

        return newMsg;
    }

    public static ChatMessage createMomentCommentMessage(ChatUser user, MomentBean.MomentComment comment) {
        // Only the sender, user and moment-comment fields are set; chat id, time, ids and content
        // stay at their defaults.
        ChatMessage message = new ChatMessage();
        message.setSenderId(user.getUserId());
        message.setUserId(UserAccountManager.getInstance().getAppUid());
        message.setUser(user);
        message.setMomentCommentId(comment.mCommentId);
        message.setMomentCommentContent(comment.mCommentText);
        return message;
    }

    public static ChatMessage createMomentReplyMessage(String momentId,
                                                         String commentContent,
                                                         ChatMessage replyMessage) {
        ChatMessage message = new ChatMessage();
        message.setSenderId(UserAccountManager.getInstance().getAppUid());
        message.setUserId(UserAccountManager.getInstance().getAppUid());
        message.setUser(ChatUserFactory.fromCurrentAccount());
        message.setMomentCommentContent(commentContent);
        message.setMomentPostId(momentId);
        // The temporary comment id is "temp_" followed by the current epoch milliseconds.
        message.setMomentCommentId("temp_" + System.currentTimeMillis());
        if (replyMessage != null) {
            // The reply link is set only when a replied message is given, and it uses that
            // message's moment comment id.
            message.setMomentReplyCommentId(replyMessage.getMomentCommentId());
        }
        return message;
    }
}
