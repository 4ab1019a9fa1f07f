/*
 * Builds ChatMessage objects authored by the current account: plain text or replies, GIFs from a
 * list, and media messages from picked files, download tasks, moment media or a reply's quoted
 * media. Text paths go through createMessageWithReply into buildMessage. Media paths fill a
 * ChatMediaBean, then createFromBeanWithId runs createLocalMessage, applyBeanDetails and
 * applyMediaDetails in that order, so values from a matching download task win. Each message gets
 * a new local id, sendStatus 2 and the current account as sender. Media bean types must be 0, 1 or
 * 2; otherwise resolveMessageType throws IllegalStateException.
 */
package com.elverix.aajachat.a.a.c;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.TimestampUtils;
import elverix.file.FileUtils;
import app.log2.LogFacade;

import com.elverix.aajachat.business.chat.bean.message.AnimatedImageInfo;
import com.elverix.aajachat.business.chat.bean.message.ChatFileBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.chat.helper.ReplyHelper;
import com.elverix.aajachat.chat.session.MediaTypeMapper;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.message.id.MsgIdGenerator;
import com.elverix.aajachat.util.MediaTypeUtils;

public class LocalMessageFactory {

  /**
   * Plain text with no reply target, equivalent to createReplyMessage with null.
   */
  public static ChatMessage createChatMessage(String content, String chatId) {
    return createReplyMessage(content, chatId, null);
  }

  @NonNull
  private static ChatMessage createLocalMessage(
      @NonNull ChatMediaBean mediaBean, @NonNull String chatId, @NonNull String msgId) {
    ChatMessage chatMessage = new ChatMessage();
    // Type and view type both derive from bean.type, e.g. type 2 gives message type 3 and view
    // type 9; any other value throws before a message is returned.
    chatMessage.setType(resolveMessageType(mediaBean));
    chatMessage.setViewType(resolveViewType(mediaBean));
    chatMessage.setTime(System.currentTimeMillis());
    // Picked/captured media carry their file in localPath (and thumbPath), not in remoteUrl.
    chatMessage.setExt1(TextUtils.isEmpty(mediaBean.remoteUrl) ? mediaBean.localPath : mediaBean.remoteUrl);
    chatMessage.setSendStatus(2);
    chatMessage.setMsgLocalId(MsgIdGenerator.nextId());
    chatMessage.setMsgId(msgId);
    chatMessage.setSenderId(UserAccountManager.getInstance().getAccountRaw().mAppUid);
    chatMessage.setUserId(UserAccountManager.getInstance().getAccountRaw().mAppUid);
    chatMessage.setUser(ChatUserFactory.fromCurrentAccount());
    chatMessage.setChatId(chatId);
    chatMessage.setChatType(MediaTypeMapper.getMediaType(chatId));
    // Content is taken from coverUrl only when it is an http link, so a local cover leaves content
    // unset but still becomes the local thumbnail below.
    if (!TextUtils.isEmpty(mediaBean.coverUrl) && mediaBean.coverUrl.startsWith("http")) {
      chatMessage.setContent(mediaBean.coverUrl);
    }
    chatMessage.setLocalThumbnail(TextUtils.isEmpty(mediaBean.coverUrl) ? mediaBean.thumbPath : mediaBean.coverUrl);
    // A remote http url becomes originDetail, and for message type 3 it also replaces the cover as
    // content.
    if (!TextUtils.isEmpty(mediaBean.remoteUrl) && mediaBean.remoteUrl.startsWith("http")) {
      chatMessage.setOriginDetail(mediaBean.remoteUrl);
      if (chatMessage.getType() == 3) {
        chatMessage.setContent(mediaBean.remoteUrl);
      }
    }
    return chatMessage;
  }

  public static ChatMessage createReplyMessage(
      String content, String chatId, ChatMessage replyTo) {
    // View type 0 and message type 1 are fixed; replyTo may be null.
    return createMessageWithReply(content, chatId, 0, 1, replyTo);
  }

  public static ChatMessage createShareMessage(GifItem gifItem, String chatId) {
    // The thumbnail url serves as both content and origin, with view type 9 and message type 3.
    ChatMessage chatMessage =
        createMessageWithType(gifItem.thumbnailUrl, chatId, 9, 3);
    chatMessage.setOriginDetail(gifItem.thumbnailUrl);
    chatMessage.setWidth(gifItem.width);
    chatMessage.setHeight(gifItem.height);
    return chatMessage;
  }

  @NonNull
  private static ChatMessage createMessageWithType(
      String content, String chatId, int viewType, int msgType) {
    return createMessageWithReply(content, chatId, viewType, msgType, null);
  }

  @NonNull
  private static ChatMessage createMessageWithReply(
      String content, String chatId, int viewType, int msgType, ChatMessage reply) {
    return buildMessage(
        content, chatId, viewType, msgType, System.currentTimeMillis(), reply);
  }

  @NonNull
  private static ChatMessage buildMessage(
      String content,
      String chatId,
      int viewType,
      int msgType,
      long timestamp,
      ChatMessage replyTo) {
    ChatMessage chatMessage = new ChatMessage();
    chatMessage.setTime(timestamp);
    // Null content becomes an empty string instead of throwing.
    chatMessage.setContent(content != null ? content.trim() : "");
    chatMessage.setSendStatus(2);
    // Each call draws a new local id and a new message id, so two builds with equal input are
    // separate messages.
    chatMessage.setMsgLocalId(MsgIdGenerator.nextId());
    chatMessage.setViewType(viewType);
    chatMessage.setType(msgType);
    chatMessage.setIsNew(0);
    chatMessage.setMsgId(MsgIdGenerator.generateId());
    chatMessage.setSenderId(UserAccountManager.getInstance().getAccountRaw().mAppUid);
    chatMessage.setUserId(UserAccountManager.getInstance().getAccountRaw().mAppUid);
    chatMessage.setUser(ChatUserFactory.fromCurrentAccount());
    chatMessage.setChatId(chatId);
    chatMessage.setChatType(MediaTypeMapper.getMediaType(chatId));
    if (replyTo != null) {
      chatMessage.setReplyUserId((int) replyTo.getSenderId());
      chatMessage.setReplyUserName(replyTo.getUser().getUserName());
      // ReplyHelper adapts the quoted text to the target's type, and the parent id is the target's
      // own msgId rather than its parent id.
      String replyContent =
          ReplyHelper.getReplyContentForType(replyTo.getType(), replyTo.getContent());
      chatMessage.setReplyContent(replyContent);
      chatMessage.setReplyMsgType(replyTo.getType());
      chatMessage.setReplyMsgId(replyTo.getMsgId());
      chatMessage.setReplyParentMsgId(replyTo.getMsgId());
      // Media targets also pass their content as thumbnail, plus origin, size and duration.
      if (replyTo.isMediaType()) {
        chatMessage.setReplyMsgThumbnail(replyTo.getContent());
        chatMessage.setReplyMsgOrigin(replyTo.getOriginDetail());
        chatMessage.setReplyMsgWidth(replyTo.getWidth());
        chatMessage.setReplyMsgHeight(replyTo.getHeight());
        chatMessage.setReplyMsgDuration(replyTo.getDuration());
      }
    }
    return chatMessage;
  }

  private static int resolveViewType(@NonNull ChatMediaBean bean) {
    int viewType;
    // Must stay in step with resolveMessageType, which maps the same three values 0, 1 and 2 to
    // message types 2, 4 and 3.
    switch (bean.type) {
      case 0:
        viewType = 2;
        break;
      case 1:
        viewType = 4;
        break;
      case 2:
        viewType = 9;
        break;
      default:
        throw new IllegalStateException("Unexpected value: " + bean.type);
    }
    return viewType;
  }

  @NonNull
  public static ChatMessage createFromBean(@NonNull ChatMediaBean bean, String chatId) {
    return createFromBeanWithId(bean, null, chatId);
  }

  @NonNull
  public static ChatMessage createFromBeanWithId(
      @NonNull ChatMediaBean bean, String msgId, String chatId) {
    // A null or empty msgId is replaced by a generated one, so createFromBean always yields a
    // fresh id.
    ChatMessage chatMessage =
        createLocalMessage(
            bean,
            chatId,
            TextUtils.isEmpty(msgId) ? MsgIdGenerator.generateId() : msgId);
    // Bean details run before applyMediaDetails, so a matching download task overrides size,
    // duration, type and content.
    applyBeanDetails(chatMessage, bean);
    applyMediaDetails(bean, chatMessage);
    return chatMessage;
  }

  /* package */
  static void applyMediaDetails(
      @NonNull ChatMediaBean bean, @NonNull ChatMessage chatMessage) {
    // Looks up a download task by the bean's remoteUrl; its values are copied only when both its
    // url and its cover url pass isHttpUrl.
    DownloadTask task = DownloadManager2.getInstance().getTaskByPath(bean.remoteUrl);
    if (task != null
        && TimestampUtils.isHttpUrl(task.getUrl())
        && TimestampUtils.isHttpUrl(task.getCoverUrl())) {
      chatMessage.setOriginDetail(task.getUrl());
      chatMessage.setContent(task.getCoverUrl());
      chatMessage.width = task.getWidth();
      chatMessage.height = task.getHeight();
      chatMessage.setDuration(task.getDuration());
      // Task types 2, 0 and 1 map to message types 3, 2 and 4, matching resolveMessageType; other
      // task types keep the type already set.
      if (task.getType() == 2) {
        chatMessage.setType(3);
      } else if (task.getType() == 0) {
        chatMessage.setType(2);
      } else if (task.getType() == 1) {
        chatMessage.setType(4);
      }
    }
  }

  public static ChatMessage createFromDownloadTask(DownloadTask task) {
    ChatMediaBean flashChatMessageBean;
    // Type 1 uses a ChatMessageDraft so the duration reaches applyVideoDetails; other types use
    // ChatFileBean.
    if (task.getType() == 1) {
      ChatMessageDraft videoBean = new ChatMessageDraft();
      flashChatMessageBean = videoBean;
      videoBean.duration = task.getDuration();
    } else {
      flashChatMessageBean = new ChatFileBean();
    }
    flashChatMessageBean.coverUrl = task.getCoverUrl();
    flashChatMessageBean.remoteUrl = task.getUrl();
    flashChatMessageBean.width = task.getWidth();
    flashChatMessageBean.height = task.getHeight();
    flashChatMessageBean.type = task.getType();
    // A file name ending in .gif forces type 2 whatever the task says, so createLocalMessage
    // assigns message type 3 and view type 9, though applyMediaDetails may later reset the type
    // from a matching task.
    if (FileUtils.getFileNameFromUrl(task.getUrl()).endsWith(".gif")) {
      flashChatMessageBean.type = 2;
    }
    // Built with an empty chat id, which is also what MediaTypeMapper receives when the chat type
    // is looked up.
    return createFromBean(flashChatMessageBean, "");
  }

  public static ChatMessage createFromFileShare(LocalMedia mediaFile) {
    int type = MediaTypeUtils.detectFileType(mediaFile.getSourcePath());
    // An undetectable file type logs and returns null instead of building a message.
    if (type == -1) {
      LogFacade.logError("createFileShareMsg", "type fail ,path " + mediaFile.getSourcePath());
      return null;
    }
    ChatMediaBean flashChatMessageBean;
    if (type == 1) {
      ChatMessageDraft videoBean = new ChatMessageDraft();
      flashChatMessageBean = videoBean;
      videoBean.duration = mediaFile.getDuration();
    } else {
      flashChatMessageBean = new ChatFileBean();
    }
    // The source path fills both cover and remote url; a path not starting with http leaves
    // content and originDetail unset in createLocalMessage, while ext1 and the local thumbnail get
    // the path.
    flashChatMessageBean.coverUrl = mediaFile.getSourcePath();
    flashChatMessageBean.remoteUrl = mediaFile.getSourcePath();
    flashChatMessageBean.width = mediaFile.getWidth();
    flashChatMessageBean.height = mediaFile.getHeight();
    flashChatMessageBean.type = type;
    return createFromBean(flashChatMessageBean, "");
  }

  public static ChatMessage createFromMoment(MomentBean.MomentMedia mediaBean) {
    ChatFileBean flashChatMessageBean = new ChatFileBean();
    flashChatMessageBean.coverUrl = mediaBean.mThumbnail;
    flashChatMessageBean.remoteUrl = mediaBean.mMediaUrl;
    flashChatMessageBean.width = mediaBean.mWidth;
    flashChatMessageBean.height = mediaBean.mHeight;
    // Moment media is always built as type 0, giving message type and view type 2.
    flashChatMessageBean.type = 0;
    return createFromBean(flashChatMessageBean, "");
  }

  public static ChatMessage createFromReply(ChatMessage reply) {
    ChatMediaBean bean;
    int type = reply.getReplyMsgType();
    // The quoted media's type picks the bean class: 4 becomes a video bean carrying its duration,
    // 3 an animated image, and anything else a file.
    if (type == 4) {
      ChatMessageDraft videoBean = new ChatMessageDraft();
      videoBean.duration = reply.getReplyMsgDuration();
      bean = videoBean;
    } else if (type == 3) {
      bean = new AnimatedImageInfo();
    } else {
      bean = new ChatFileBean();
    }
    bean.coverUrl = reply.getReplyMsgThumbnail();
    bean.remoteUrl = reply.getReplyMsgOrigin();
    bean.width = reply.getReplyMsgWidth();
    bean.height = reply.getReplyMsgHeight();
    ChatMessage message = createFromBean(bean, reply.getChatId());
    // The result takes the quoted message's id instead of the generated one, and its user is the
    // quoted sender, looked up in ChatUserManager or otherwise built from the stored id and name
    // with an empty avatar.
    message.setMsgId(reply.getReplyMsgId());
    ChatUser user = ChatUserManager.getInstance().getUser(reply.getReplyUserId());
    message.setUser(
        user == null
            ? ChatUserFactory.fromIdNameAvatar(
                reply.getReplyUserId(), reply.getReplyUserName(), "")
            : user);
    return message;
  }

  private static void applyBeanDetails(
      @NonNull ChatMessage chatMessage, @NonNull ChatMediaBean bean) {
    // At most one branch runs, the first class that matches; a bean of none of these classes adds
    // no details.
    if (bean instanceof ChatMessageDraft) {
      applyVideoDetails(chatMessage, (ChatMessageDraft) bean);
    } else if (bean instanceof AnimatedImageInfo) {
      applyImageDetails(chatMessage, (AnimatedImageInfo) bean);
    } else if (bean instanceof ChatFileBean) {
      applyFileDetails(chatMessage, (ChatFileBean) bean);
    }
  }

  private static void applyVideoDetails(
      @NonNull ChatMessage chatMessage, @NonNull ChatMessageDraft draft) {
    // Only video and file beans carry ext3 across; animated images copy their size alone.
    chatMessage.setDuration(draft.duration);
    chatMessage.setWidth(draft.width);
    chatMessage.setHeight(draft.height);
    chatMessage.setExt3(draft.ext3);
  }

  private static void applyFileDetails(
      @NonNull ChatMessage chatMessage, @NonNull ChatFileBean fileBean) {
    chatMessage.setWidth(fileBean.width);
    chatMessage.setHeight(fileBean.height);
    chatMessage.setExt3(fileBean.ext3);
  }

  private static void applyImageDetails(
      @NonNull ChatMessage chatMessage, @NonNull AnimatedImageInfo imageInfo) {
    chatMessage.setWidth(imageInfo.width);
    chatMessage.setHeight(imageInfo.height);
  }

  private static int resolveMessageType(@NonNull ChatMediaBean bean) {
    int type;
    switch (bean.type) {
      case 0:
        type = 2;
        break;
      case 1:
        type = 4;
        break;
      case 2:
        type = 3;
        break;
      default:
        throw new IllegalStateException("Unexpected value: " + bean.type);
    }
    return type;
  }

}
