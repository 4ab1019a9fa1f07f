/*
 * Turns server chat payloads (ChatMsgBean and its subclasses), preview items, wishes and group
 * notices into ChatMessage objects. Each public factory picks a fixed or derived view type and
 * message type, then goes through buildMessageOfType, buildMessageWithContent and
 * buildMessageWithUser down to buildMessage, which fills the common fields. The factory then
 * overwrites content or media fields as its case needs. Several factories parse JSON held in the
 * content and return null when parsing fails, so callers must handle a null result. The current
 * account uid is read from UserAccountManager on each build.
 */
package com.elverix.aajachat.a.a.c;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aajachat.R;
import app.log2.LogFacade;
import lib.json.core.JsonUtils;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.business.chat.bean.MasterTransferBean;
import com.elverix.aajachat.business.chat.bean.SignatureModifyBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatDynamicImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatStaticImgBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatVideoMsgBean;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.wishingtree.WishItem;
import com.elverix.aajachat.chat.session.MsgTypeResolver;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.GroupSessionHelper;
import com.elverix.aajachat.message.id.MsgIdGenerator;
import com.elverix.aajachat.share.save.ShareBeanValidator;
import com.elverix.aajachat.util.MediaTypeUtils;

import java.util.List;

/**
 * Holds only static factories and no state; each non-null result is a newly constructed
 * ChatMessage.
 */
public class ChatMessageFactory2 {

  /**
   * Reuses the previewed message's id and chat id but stamps the current time; chat type comes
   * from the session manager, message type from MediaTypeUtils.toStorageType applied to taskId,
   * and view type is fixed at -1.
   */
  public static ChatMessage createPreviewMessage(
      @NonNull PreviewItem previewItem, @NonNull ChatUser sender) {
    ChatMessage chatMessage =
        buildMessage(
            previewItem.title,
            previewItem.message.getChatId(),
            ChatSessionManager.getInstance().getSessionType(previewItem.message.getChatId()),
            -1,
            MediaTypeUtils.toStorageType(previewItem.taskId),
            System.currentTimeMillis(),
            previewItem.message.getMsgId(),
            null,
            sender);
    // Here width and height carry the preview index and media type rather than pixel sizes.
    chatMessage.setWidth(previewItem.index);
    chatMessage.setHeight(previewItem.mediaType);
    chatMessage.setOriginDetail(previewItem.path);
    chatMessage.setDuration(previewItem.duration);
    return chatMessage;
  }

  /**
   * These one-line factories differ only in the view type and message type pair they pass; the
   * text is the payload's mMsgContent, trimmed, and the sender comes from
   * ChatUserFactory.fromMessageSender.
   */
  public static ChatMessage createSystemNoticeMessage(ChatMsgBean chatMsgBean) {
    return buildMessageOfType(chatMsgBean, 28, -1);
  }

  public static ChatMessage createRecallMessage(ChatMsgBean chatMsgBean) {
    return buildMessageOfType(chatMsgBean, 24, -3);
  }

  public static ChatMessage createFriendTipMessage(ChatMsgBean chatMsgBean) {
    // The attached user is the message peer, not the sender; the text is accept_friend_request
    // when the current account sent the payload and chat_friend_first_tips otherwise, each
    // formatted with the peer's name.
    ChatUser chatUser = ChatUserFactory.fromMessagePeer(chatMsgBean);
    String content =
        ChatUserFactory.isSelfMessage(chatMsgBean)
            ? String.format(
                AajaChatApplication.getAppContext()
                    .getString(R.string.accept_friend_request), chatUser.getUserName())
            : String.format(
                AajaChatApplication.getAppContext()
                    .getString(R.string.chat_friend_first_tips), chatUser.getUserName());
    // Passing the peer as sending user makes senderId and user of the result the peer's, and the
    // formatted text replaces the raw payload content.
    return buildMessageWithUser(content, chatMsgBean, 6, -1, chatUser);
  }

  public static ChatMessage createEmojiMessage(ChatMsgBean chatMsgBean) {
    return buildMessageOfType(chatMsgBean, 31, 1);
  }

  /**
   * Content is the sender's display name instead of the payload, so mSender must be non-null.
   */
  public static ChatMessage createSenderNameMessage(ChatMsgBean chatMsgBean) {
    return buildMessageWithContent(
        chatMsgBean.mSender.mSenderName, chatMsgBean, 7, -2);
  }

  public static ChatMessage createInviteToGroupMessage(ChatMsgBean chatMsgBean) {
    // Starts with the raw JSON as content, parses it, then replaces the content with localized
    // text.
    ChatMessage chatMessage =
        buildMessageOfType(chatMsgBean, 14, 6);
    InviteIntoGroupBean bean =
        JsonUtils.parseObject(chatMessage.getContent(), InviteIntoGroupBean.class);
    // A failed parse or a missing inviter logs and makes the whole factory return null.
    if (null == bean || null == bean.mInviter) {
      LogFacade.logInfo("createInviteToGroupMessage", "parse error");
      return null;
    }
    int selfUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
    // With an invitee list, the text depends on whether the current user is the inviter, one of
    // the invitees, or neither.
    if (bean.mInviteeUsers != null) {
      if (bean.mInviter.userId == selfUid) {
        chatMessage.setContent(
            String.format(
                AajaChatApplication.getAppContext()
                    .getResources()
                    .getString(R.string.me_invite_others_to_chat),
                bean.getInviteeListNames()));
      } else if (bean.isInviteesContain(selfUid)) {
        // For an invitee, the name list comes from getInviteeListNames(selfUid) rather than the
        // no-argument form used in the other two branches.
        chatMessage.setContent(
            String.format(
                AajaChatApplication.getAppContext()
                    .getResources()
                    .getString(R.string.invite_me_to_chat),
                bean.mInviter.name,
                bean.getInviteeListNames(selfUid)));
      } else {
        chatMessage.setContent(
            String.format(
                AajaChatApplication.getAppContext()
                    .getResources()
                    .getString(R.string.someone_invite_others_to_chat),
                bean.mInviter.name,
                bean.getInviteeListNames()));
      }
    } else {
      // Without an invitee list, non-friend users take priority over banned users; if both lists
      // are null or empty, the content stays as the raw JSON.
      List<InviteIntoGroupBean.User> unFriendUsers = bean.mUnFriendUsers;
      if (null != unFriendUsers && !unFriendUsers.isEmpty()) {
        chatMessage.setContent(
            AajaChatApplication.getAppContext().getString(R.string.invite_unfriend_chat_msg_start)
                + bean.getUnFriendListNames()
                + AajaChatApplication.getAppContext()
                    .getString(R.string.invite_unfriend_chat_msg_end));
      } else {
        List<InviteIntoGroupBean.User> bannedUsers = bean.mBannedUsers;
        if (null != bannedUsers && !bannedUsers.isEmpty()) {
          // Banned names sit between two resource strings, separated by single spaces.
          chatMessage.setContent(
              AajaChatApplication.getAppContext()
                      .getString(R.string.invite_fail_because_banned_remove1)
                  + " "
                  + bean.getBannedListNames()
                  + " "
                  + AajaChatApplication.getAppContext()
                      .getString(R.string.invite_fail_because_banned_remove2));
        }
      }
    }
    // Set after the content rewrite so the raw JSON is kept in originDetail while content holds
    // display text.
    chatMessage.setOriginDetail(chatMsgBean.mMsgContent);
    return chatMessage;
  }

  public static ChatMessage createMasterChangeMessage(ChatMsgBean chatMsgBean) {
    // Returns null unless the payload parses and names both the new and the original master.
    ChatMessage chatMessage = buildMessageOfType(chatMsgBean, 25, -1);
    MasterTransferBean masterTransferBean =
        JsonUtils.parseObject(chatMessage.getContent(), MasterTransferBean.class);
    if (null == masterTransferBean
        || null == masterTransferBean.newMaster
        || null == masterTransferBean.originMaster) {
      LogFacade.logInfo("createMasterChangeMessage", "parse error");
      return null;
    }
    int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
    //判断新群主是不是自己
    if (masterTransferBean.newMaster.mAppUid == uid) {
      String content1 =
          AajaChatApplication.getAppContext()
              .getResources()
              .getString(R.string.group_new_master_tip_start);
      String content2 =
          AajaChatApplication.getAppContext()
              .getResources()
              .getString(R.string.group_new_master_tip_end);
      // Example: with the original master's nickname X, the text is group_new_master_tip_start, a
      // space, X, a space, then group_new_master_tip_end.
      String tips = content1 + " " + masterTransferBean.originMaster.mNickName + " " + content2;
      chatMessage.setContent(tips);
    } else {
      // For anyone else, only the new master's nickname and group_new_master_tip_other are shown;
      // the original master is not named.
      String content2 =
          AajaChatApplication.getAppContext()
              .getResources()
              .getString(R.string.group_new_master_tip_other);
      String tips = masterTransferBean.newMaster.mNickName + " " + content2;
      chatMessage.setContent(tips);
    }
    chatMessage.setOriginDetail(chatMsgBean.mMsgContent);
    return chatMessage;
  }

  public static ChatMessage createCommunicationMessage(ChatMsgBean chatMsgBean) {
    // Types that ChatMessageHelper.isDisplayableType rejects produce null instead of a message.
    if (!ChatMessageHelper.isDisplayableType(chatMsgBean.mCommunicationType)) {
      return null;
    }
    // View type is resolved from the payload, while message type is the payload's own mMsgType;
    // applyMessageDetails then fills media, reply and isNew on the same object, so its return
    // value is not needed here.
    int msgType = MsgTypeResolver.resolveViewType(chatMsgBean, false);
    ChatMessage message = buildMessageOfType(chatMsgBean, msgType, chatMsgBean.mMsgType);
    applyMessageDetails(chatMsgBean, message);
    return message;
  }

  public static ChatMessage createHintMessage(ChatMsgBean chatMsgBean) {
    return buildMessageOfType(chatMsgBean, 12, 5);
  }

  public static ChatMessage createLinkMessage(ChatMsgBean chatMsgBean) {
    // Invalid share JSON yields null; otherwise the share icon id from ShareBeanParser becomes the
    // view type, with message type 7.
    if (!ShareBeanValidator.isValidShareBean(chatMsgBean.mMsgContent)) {
      return null;
    }
    int iconId = ShareBeanParser.getShareIconId(chatMsgBean.mMsgContent);
    return buildMessageOfType(chatMsgBean, iconId, 7);
  }

  @Nullable
  public static ChatMessage createSignatureModifyMessage(ChatMsgBean chatMsgBean) {
    // Parsed from the raw payload before building; a null parse returns null, and on success the
    // content is replaced by the signature.
    SignatureModifyBean signatureModifyBean =
        JsonUtils.parseObject(chatMsgBean.mMsgContent, SignatureModifyBean.class);
    if (null == signatureModifyBean) {
      return null;
    }
    ChatMessage chatMessage =
        buildMessageOfType(chatMsgBean, 38, 10);
    // Unlike text passed through buildMessage, the signature is stored without trimming.
    chatMessage.setContent(signatureModifyBean.signature);
    return chatMessage;
  }

  public static ChatMessage createNoticeMessage(ChatMsgBean msgBean) {
    return buildMessageOfType(msgBean, 20, -1);
  }

  public static ChatMessage createWishTreeMessage(
      String chatId, String messageId, WishItem wishItem) {
    // The wish's author becomes the sender and the wish creation time becomes the message time;
    // the caller supplies the message id, chat type is fixed at 3, and view and message type are
    // fixed at 1.
    ChatUser chatUser = ChatUserFactory.fromWishingTree(chatId, wishItem);
    return buildMessage(
        wishItem.wishContent,
        chatId,
        3,
        1,
        1,
        wishItem.createTime,
        messageId,
        null,
        chatUser);
  }

  public static ChatMessage createPlaceholderMessage(ChatMsgBean msgBean) {
    return buildMessageOfType(msgBean, -1, 9);
  }

  public static ChatMessage createGroupNoticeMessage(
      String groupId, int sender, GroupInfoBean.GroupNotice notice) {
    // Group notices get a freshly generated id and the current time, so building the same notice
    // twice gives two distinct messages.
    ChatUser sendUser = ChatUserFactory.fromGroupNotice(sender, notice);
    return buildMessage(
        notice.mContent,
        groupId,
        0,
        12,
        5,
        System.currentTimeMillis(),
        MsgIdGenerator.generateId(),
        null,
        sendUser);
  }

  @NonNull
  private static ChatMessage buildMessageOfType(
      @NonNull ChatMsgBean messageBean, int viewType, int msgType) {
    // The payload's mMsgContent becomes the text and must be non-null, because buildMessage trims
    // it.
    return buildMessageWithContent(messageBean.mMsgContent, messageBean, viewType, msgType);
  }

  @NonNull
  private static ChatMessage buildMessageWithContent(
      @NonNull String content, @NonNull ChatMsgBean messageBean, int viewType, int msgType) {
    // The sender comes from the payload's sender fields; factories that need another user call
    // buildMessageWithUser directly.
    ChatUser sendUser = ChatUserFactory.fromMessageSender(messageBean);
    return buildMessageWithUser(content, messageBean, viewType, msgType, sendUser);
  }

  @NonNull
  private static ChatMessage buildMessageWithUser(
      @NonNull String content,
      @NonNull ChatMsgBean messageBean,
      int viewType,
      int msgType,
      @NonNull ChatUser sendUser) {
    // Copies chat id, chat type, time and id from the payload and passes no reply message, leaving
    // payload reply data to applyMessageDetails.
    return buildMessage(
        content,
        messageBean.mChatId,
        messageBean.mChatType,
        viewType,
        msgType,
        messageBean.mMessageTime,
        messageBean.mMsgId,
        null,
        sendUser);
  }

  @NonNull
  private static ChatMessage buildMessage(
      @NonNull String content,
      @NonNull String chatId,
      int chatType,
      int viewType,
      int msgType,
      long timestamp,
      @NonNull String msgId,
      @Nullable ChatMessage replyMessage,
      @NonNull ChatUser sendUser) {
    ChatMessage chatMessage = new ChatMessage();
    chatMessage.setTime(timestamp);
    // Trimming means a null content throws; sendStatus 0 and local id 0 are set on every message
    // built here, and userId is the current account while senderId is the given user.
    chatMessage.setContent(content.trim());
    chatMessage.setSendStatus(0);
    chatMessage.setMsgLocalId(0L);
    chatMessage.setMsgId(msgId);
    chatMessage.setViewType(viewType);
    chatMessage.setType(msgType);
    chatMessage.setSenderId(sendUser.getUserId());
    chatMessage.setUserId(UserAccountManager.getInstance().getAccountRaw().mAppUid);
    chatMessage.setUser(sendUser);
    chatMessage.setChatId(chatId);
    chatMessage.setChatType(chatType);
    // When a reply target is given, its sender, text, type, id and parent id are copied; media
    // fields follow only for media-type targets, and the target's content serves as the thumbnail.
    if (replyMessage != null) {
      chatMessage.setReplyUserId((int) replyMessage.getSenderId());
      chatMessage.setReplyUserName(replyMessage.getUser().getUserName());
      chatMessage.setReplyContent(replyMessage.getContent());
      chatMessage.setReplyMsgType(replyMessage.getType());
      chatMessage.setReplyMsgId(replyMessage.getMsgId());
      chatMessage.setReplyParentMsgId(replyMessage.getReplyParentMsgId());
      if (replyMessage.isMediaType()) {
        chatMessage.setReplyMsgThumbnail(replyMessage.getContent());
        chatMessage.setReplyMsgOrigin(replyMessage.getOriginDetail());
        chatMessage.setReplyMsgWidth(replyMessage.getWidth());
        chatMessage.setReplyMsgHeight(replyMessage.getHeight());
        chatMessage.setReplyMsgDuration(replyMessage.getDuration());
      }
    }
    return chatMessage;
  }

  @NonNull
  private static ChatMessage applyMessageDetails(
      @NonNull ChatMsgBean messageBean, @NonNull ChatMessage chatMessage) {
    // Marked as not new (0) when the session is active or is the current chat, and new (1)
    // otherwise.
    chatMessage.setIsNew(
        (GroupSessionHelper.isSessionActive(messageBean.mChatId)
                || ChatSessionManager.getInstance().isCurrentChat(messageBean.mChatId))
            ? 0
            : 1);
    // At most one media branch runs, chosen by the payload's runtime class; a null detail object
    // leaves the fields from buildMessage unchanged.
    if (messageBean instanceof ChatStaticImgBean) {
      ChatStaticImgBean staticImgBean = (ChatStaticImgBean) messageBean;
      if (staticImgBean.mStaticImgDetail != null) {
        chatMessage.setOriginDetail(staticImgBean.mStaticImgDetail.mImgUrl);
        chatMessage.setWidth(staticImgBean.mStaticImgDetail.mWidth);
        chatMessage.setHeight(staticImgBean.mStaticImgDetail.mHeight);
        // For static images the message type is recomputed by ChatMessageHelper.getStaticImgType,
        // overriding mMsgType; dynamic images and videos keep it.
        chatMessage.setType(ChatMessageHelper.getStaticImgType(staticImgBean));
      }
    } else if (messageBean instanceof ChatDynamicImgBean) {
      ChatDynamicImgBean dynamicImgBean = (ChatDynamicImgBean) messageBean;
      if (dynamicImgBean.detail != null) {
        chatMessage.setOriginDetail(dynamicImgBean.detail.mImgUrl);
        chatMessage.setWidth(dynamicImgBean.detail.mWidth);
        chatMessage.setHeight(dynamicImgBean.detail.mHeight);
      }
    } else {
      if (messageBean instanceof ChatVideoMsgBean) {
        ChatVideoMsgBean videoMsgBean = (ChatVideoMsgBean) messageBean;
        if (videoMsgBean.mVideoDetail != null) {
          chatMessage.setOriginDetail(videoMsgBean.mVideoDetail.mVideoUrl);
          chatMessage.height = videoMsgBean.mVideoDetail.mHeight;
          chatMessage.width = videoMsgBean.mVideoDetail.mWidth;
          chatMessage.setDuration(videoMsgBean.mVideoDetail.mDuration);
        }
      }
    }
    // Reply fields come from the payload's reply block, and media details are copied only when
    // mReplyDetail is present.
    if (messageBean.mReplyMsg != null) {
      chatMessage.setReplyContent(messageBean.mReplyMsg.mReplyContent);
      chatMessage.setReplyUserName(messageBean.mReplyMsg.mReplyUserNickName);
      chatMessage.setReplyUserId(messageBean.mReplyMsg.mReplyUserId);
      chatMessage.setReplyMsgType(messageBean.mReplyMsg.mReplyMsgType);
      chatMessage.setReplyMsgId(messageBean.mReplyMsg.mReplyMsgId);
      chatMessage.setReplyParentMsgId(messageBean.mReplyMsg.mReplyParentMsgId);
      ChatMsgBean.ReplyDetail replyDetail = messageBean.mReplyMsg.mReplyDetail;
      if (replyDetail != null) {
        chatMessage.setReplyMsgThumbnail(replyDetail.mThumbnail);
        chatMessage.setReplyMsgOrigin(messageBean.mReplyMsg.mReplyDetail.mOrigin);
        chatMessage.setReplyMsgWidth(messageBean.mReplyMsg.mReplyDetail.mWidth);
        chatMessage.setReplyMsgHeight(messageBean.mReplyMsg.mReplyDetail.mHeight);
        chatMessage.setReplyMsgDuration(messageBean.mReplyMsg.mReplyDetail.mDuration);
      }
    }
    return chatMessage;
  }
}
