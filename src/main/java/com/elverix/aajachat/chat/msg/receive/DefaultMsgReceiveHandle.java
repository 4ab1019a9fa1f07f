/*
 * Turns incoming ChatMsgBean events for stored chats into ChatMessage records. Many receive
 * handlers build a message with a factory, load its user and insert it through
 * AsyncChatDb.insertIfAbsent; sessions are updated and the dispatcher is notified in the callback,
 * and only when the count is positive. Most of them add the message to the in-memory cache without
 * waiting for that callback. Send-result handlers instead find the outgoing message through the
 * inherited lookup by the bean's local id and change its status. They then write it to the
 * database, session, dispatcher and cache, in that order. A few handlers only dispatch a transient
 * message and store nothing.
 */
package com.elverix.aajachat.chat.msg.receive;

import android.content.Intent;

import com.aajachat.R;
import app.log2.LogFacade;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics3.ChatMessageTracker;
import com.elverix.aajachat.analytics3.JoinGroupTracker;
import com.elverix.aajachat.business.chat.bean.GroupAuditState;
import com.elverix.aajachat.business.chat.bean.MasterTransferBean;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.business.chat.group.member.remove.GroupDialogPrefs;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.business.wishingtree.unread.WishTreeUnreadCounter;
import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.cache.ChatMessageUsers;
import com.elverix.aajachat.chat.cache.memory.SessionMessageCache;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.chat.entry.ForwardHelper;
import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.chat.monitor.ChatMonitor;
import com.elverix.aajachat.chat.monitor.ReceiveState;
import com.elverix.aajachat.chat.monitor.SendState;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.a.a.c.ChatMessageFactory2;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.util.BroadcastUtils;
import lib.json.core.JsonUtils;

class DefaultMsgReceiveHandle extends MsgReceiveHandleBase {
  private static final String TAG = "DefaultMsgReceiveHandle";

  /**
   * In-memory per-session cache; handlers add new messages here and replace updated ones.
   */
  private SessionMessageCache msgCache;
  /**
   * Asynchronous database writer; its callbacks deliver a count and a status, and a count above
   * zero is treated as a successful write.
   */
  private AsyncChatDb msgDbWriter;

  DefaultMsgReceiveHandle(
      SessionMessageCache cache,
      AsyncChatDb writer,
      ChatMessageDispatcher dispatcher,
      LocalMessageProvider localMsgProvider) {
    super(dispatcher, localMsgProvider);
    msgCache = cache;
    msgDbWriter = writer;
  }

  /**
   * Stores a friend-acceptance tip once its user is loaded. Only a successful insert caches the
   * user, adds the message to its session, dispatches it and refreshes a type-3 group session.
   * Unlike most handlers here, the message is not added to msgCache.
   */
  void handleFriendAcceptMessage(ChatMsgBean bean) {
    ChatMessage msg = ChatMessageFactory2.createFriendTipMessage(bean);
    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              msg,
              (num, status) -> {
                if (num > 0) {
                  ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                  ChatUserManager.getInstance().cacheUser(msg.getUser());
                  ChatSessionManager.getInstance().insertMessage(msg);
                  dispatcher.updateStatus(bean.mCommunicationType, msg);
                  updateGroupSession(bean, msg);
                } else {
                  // A failed insert is only logged, under the tag string given here rather than
                  // TAG, and nothing is shown.
                  ChatMonitor.logReceiveFailure(
                      ReceiveState.SAVE_FAIL,
                      "addFriendsAcceptMessage",
                      msg.getMsgId(),
                      new RuntimeException("addFriendsAcceptMessage insert fail"));
                }
              });
        });
  }

  /**
   * Gives the message view type 30 and only dispatches it; it is never stored or cached.
   */
  void handleSilentMessage(ChatMsgBean bean) {
    ChatMessage msg = ChatMessageFactory2.createCommunicationMessage(bean);
    msg.setViewType(30);
    dispatcher.updateStatus(bean.mCommunicationType, msg);
  }

  void handleNoticeMessage(ChatMsgBean bean) {
    ChatMessage msg;
    // When the sender is the current account, a timed message is built from the chat id, content
    // and time, instead of a hint message from the full bean.
    if (bean.mSender.mSenderId == UserAccountManager.getInstance().getAccountRaw().mAppUid) {
      msg = ChatMessageFactory.createTimedMessage(bean.mChatId, bean.mMsgContent, bean.mMessageTime);
    } else {
      msg = ChatMessageFactory2.createHintMessage(bean);
    }

    // Final copy for the lambdas, since msg is assigned in two branches and so is not effectively
    // final.
    final ChatMessage noticeMsg = msg;
    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              noticeMsg,
              (num, status) -> {
                if (num > 0) {
                  ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                  ChatSessionManager.getInstance().saveMessage(noticeMsg, false);
                  dispatcher.updateStatus(bean.mCommunicationType, noticeMsg);
                } else {
                  ChatMonitor.logReceiveFailure(
                      ReceiveState.SAVE_FAIL,
                      TAG,
                      bean.mMsgId,
                      new RuntimeException("handleNoticeMessage fail"));
                }
              });
        });
    // Runs without waiting for the user load or the insert, so the message is cached even if the
    // insert later fails.
    msgCache.addMessage(msg);
  }

  void handleOthersMessage(ChatMsgBean bean) {
    final ChatMessage msg = ChatMessageFactory2.createCommunicationMessage(bean);
    // A null factory result ends the call; nothing is stored, cached or dispatched.
    if (msg == null) {
      return;
    }

    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              msg,
              (num, status) -> {
                if (num > 0) {
                  // 顺序很重要，防止断电等问题导致丢消息，先做数据库持久化存储。
                  if (status == 0) {
                    ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                    ChatSessionManager.getInstance().saveMessage(msg, false);
                    EventTracker.chatReceive("online");
                    dispatcher.updateStatus(bean.mCommunicationType, msg);
                  } else if (status == 1) {
                    ChatMonitor.logReceiveState(ReceiveState.REPEAT, TAG, bean);
                  }
                } else {
                  ChatMonitor.logReceiveFailure(
                      ReceiveState.SAVE_FAIL,
                      TAG,
                      bean.mMsgId,
                      new RuntimeException("handleOthersMessage fail"));
                }
              });
        });

    // Added without waiting for the insert, so a repeat delivery is still passed to the cache.
    msgCache.addMessage(msg);
  }

  /**
   * First settles the local outgoing message whose id matches the bean's local id, if there is
   * one, then stores a forbidden tip built from the bean. The removed-dialog flag and the session
   * status are set at once, not in the insert callback, so they change even when the insert fails.
   */
  void handleRemoveMember(ChatMsgBean bean) {
    ChatMessage localMsg = messageLookup.getMessageById(bean.mMsgLocalId);
    if (localMsg != null) {
      // Uses the same status 1 as prepareSendingMessage and takes the time from the bean; the
      // dispatch below uses the fixed type 4, not the bean's type.
      localMsg.setSendStatus(1);
      localMsg.setTime(bean.mMessageTime);
      msgDbWriter.updateMessage(localMsg);
      ChatSessionManager.getInstance().saveMessage(localMsg, true);
      dispatcher.updateStatus(4, localMsg);
      msgCache.replaceMessage(localMsg);
      ChatMessageTracker.trackSendSuccess(localMsg, MessageBeanFactory.channelOf(bean.mCommunicationType));
    }

    // Built whether or not a local message matched.
    final ChatMessage msg = ChatMessageFactory.createForbiddenTipMessage(bean);
    msg.setTime(bean.mMessageTime);
    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              msg,
              (num, state) -> {
                if (num > 0) {
                  ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                  dispatcher.updateStatus(bean.mCommunicationType, msg);
                } else {
                  // localMsg may be null here when no pending message matched, so the bean's id
                  // is logged.
                  ChatMonitor.logReceiveFailure(
                      ReceiveState.SAVE_FAIL,
                      TAG,
                      bean.mMsgId,
                      new RuntimeException("handleRemoveMember insert fail"));
                }
              });
        });
    GroupDialogPrefs.setRemovedShown(bean.mChatId, true);
    ChatSessionManager.getInstance().updateStatus(bean.mChatId, true);
    msgCache.addMessage(msg);
  }

  /**
   * prepareSendingMessage sets send status 1 on the matched outgoing message. The message is then
   * written to the database, saved into its session, dispatched, replaced in the cache and logged.
   * The event reports below run even when no message matched, and only types 101 and 100 report
   * one.
   */
  void handleSendFail(ChatMsgBean bean) {
    ChatMessage localMsg = prepareSendingMessage(bean);

    if (localMsg != null) {
      msgDbWriter.updateMessage(localMsg);
      ChatSessionManager.getInstance().saveMessage(localMsg, true);
      dispatcher.updateStatus(bean.mCommunicationType, localMsg);

      msgCache.replaceMessage(localMsg);
      // The exception carries only the communication type as text; for example, 101 becomes "101".
      ChatMonitor.logSendFailure(SendState.SEND_FAIL, localMsg, new Exception("" + bean.mCommunicationType));
      ChatMessageTracker.trackSendFail(localMsg, "time_out");
    }

    if (bean.mCommunicationType == 101) {
      EventTracker.reportEvent("send_fail_sk");
    } else if (bean.mCommunicationType == 100) {
      EventTracker.reportEvent("send_fail_time");
    }
  }

  void handleSendSuccess(ChatMsgBean bean) {
    ChatMonitor.logSendStateId(SendState.SEND_SUCCESS, TAG, bean.mMsgLocalId);
    // Sets status 0 and copies the server message id and time onto the local message before the
    // writes below.
    ChatMessage localMsg = finishSendingMessage(bean);

    if (localMsg != null) {
      msgDbWriter.updateMessage(localMsg); // Save status
      ChatSessionManager.getInstance().saveMessage(localMsg, true);
      dispatcher.updateStatus(bean.mCommunicationType, localMsg);
      msgCache.replaceMessage(localMsg);

      // Runs after the cache replace, and forwards only messages whose ext2 is "1" and whose type
      // is 2, 3 or 4.
      triggerMediaTask(localMsg);
      EventTracker.reportEvent("chat_sendsuccess");
      ChatMessageTracker.trackSendSuccess(localMsg, MessageBeanFactory.channelOf(bean.mCommunicationType));
    }
  }

  /**
   * Works like handleOthersMessage, but the status argument is not checked, so any positive count
   * takes the full path, a repeat included.
   */
  void handleShareMessage(ChatMsgBean bean) {
    final ChatMessage msg = ChatMessageFactory2.createLinkMessage(bean);
    if (msg == null) {
      return;
    }

    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              msg,
              (num, status) -> {
                if (num > 0) {
                  // 顺序很重要，防止断电等问题导致丢消息，先做数据库持久化存储。
                  ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                  ChatSessionManager.getInstance().saveMessage(msg, false);
                  EventTracker.chatReceive("online");
                  dispatcher.updateStatus(bean.mCommunicationType, msg);
                } else {
                  ChatMonitor.logReceiveFailure(
                      ReceiveState.SAVE_FAIL,
                      TAG,
                      bean.mMsgId,
                      new RuntimeException("handleShareMessage fail"));
                }
              });
        });

    msgCache.addMessage(msg);
  }

  /**
   * Shown only for an existing session that is not hidden. The insert result is only logged, and
   * the session save, dispatch, cache add and broadcast run without waiting for it.
   */
  void handleSignatureModifyMessage(ChatMsgBean bean) {
    ChatMessage msg = ChatMessageFactory2.createSignatureModifyMessage(bean);
    if (msg == null) {
      return;
    }

    // 如果已经隐藏，则不显示
    ChatSessionManager.getInstance()
        .loadSession(
            msg.getChatId(),
            session -> {
              if (session == null) {
                return;
              }

              if (session.getIsHide()) {
                return;
              }

              // 更新数据库，
              ChatMessageManager.getInstance()
                  .insertMessageWhenUserLoaded(
                      msg,
                      (num, flag) ->
                          LogFacade.logInfo(TAG,
                              "handleSignatureModifyMessage insert msg "
                                  + (num > 0 ? "success" : "fail")));

              // 更新session的status
              ChatSessionManager.getInstance().saveMessage(msg, false);
              dispatcher.updateStatus(bean.mCommunicationType, msg);
              msgCache.addMessage(msg);
              // 通知群聊界面更新群签名
              BroadcastUtils.sendBroadcast(new Intent("com.aajachat.group.signature.change"));
            });
  }

  /**
   * Settles the matched local outgoing message exactly as handleRemoveMember does, then stores a
   * tip built from the bean. An insert failure is not logged, and the sender's moment cache is
   * cleared on every call.
   */
  void handleGroupMemberChange(ChatMsgBean bean) {
    ChatMessage localMsg = messageLookup.getMessageById(bean.mMsgLocalId);
    if (localMsg != null) {
      localMsg.setSendStatus(1);
      localMsg.setTime(bean.mMessageTime);
      msgDbWriter.updateMessage(localMsg);
      ChatSessionManager.getInstance().saveMessage(localMsg, true);
      dispatcher.updateStatus(4, localMsg);
      msgCache.replaceMessage(localMsg);
      ChatMessageTracker.trackSendSuccess(localMsg, MessageBeanFactory.channelOf(bean.mCommunicationType));
    }

    final ChatMessage msg = ChatMessageFactory.createBeanTipMessage(bean);
    msg.setTime(bean.mMessageTime);
    ChatMessageUsers.loadUser(
        msg,
        users ->
            msgDbWriter.insertIfAbsent(
                msg,
                (num, status) -> {
                  if (num > 0) {
                    ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                    dispatcher.updateStatus(bean.mCommunicationType, msg);
                  }
                }));
    msgCache.addMessage(msg);
    MomentUtils.deleteUserCache(bean.mSender.mSenderId);
  }

  /**
   * Updates the session and adds the sender as a user before the message is stored. The insert
   * result is only logged, the message is cached regardless, and nothing is dispatched.
   */
  void handleWishReply(ChatMsgBean bean) {
    ChatSession session = ChatSessionUtil.buildRepliedSession(bean);
    ChatSessionManager.getInstance().updateSession(session);
    ChatUserManager.getInstance().addUser(ChatUserFactory.fromMessageSender(bean));
    ChatMessage message = ChatMessageFactory.createMessageFromBean(bean);
    msgDbWriter.insertMessageOrNotify(
        message,
        (num, status) -> LogFacade.logInfo(TAG, "handleWishReply insert " + (num > 0 ? "success " : "fail")));
    msgCache.addMessage(message);
  }

  /**
   * A session is created only when none exists for the chat, so the join event is reported once
   * per new session.
   */
  void handleInviteToGroup(ChatMsgBean bean) {
    ChatLog.logBean(TAG, "inviteToGroup", bean);
    if (!ChatSessionManager.getInstance().hasSession(bean.mChatId)) {
      ChatSessionManager.getInstance().updateSession(ChatSessionUtil.buildSessionFromMsg(bean));
      ChatSessionManager.getInstance().updateStatus(bean.mChatId, false);
      JoinGroupTracker.reportJoinSuccess(JoinGroupTracker.createBean("group_invite"));
    }

    ChatMessage msg = ChatMessageFactory2.createInviteToGroupMessage(bean);
    if (msg != null) {
      // Stored through ChatMessageManager.updateMessage, with the result only logged; the session
      // save, dispatch and cache add follow at once.
      ChatMessageManager.getInstance()
          .updateMessage(
              msg,
              (num, status) ->
                  LogFacade.logInfo(TAG, "inviteToGroup insert msg " + (num > 0 ? "success" : "fail")));
      ChatSessionManager.getInstance().saveMessage(msg, false);
      dispatcher.updateStatus(bean.mCommunicationType, msg);
      msgCache.addMessage(msg);
    }
  }

  /**
   * A failed insert is silent here: it is neither logged nor dispatched, while the message is
   * cached regardless.
   */
  void handleSetGroupToPublic(ChatMsgBean bean) {
    LogFacade.logDebug(TAG, "setGroupToPublic " + bean.mMsgContent);
    final ChatMessage msg = ChatMessageFactory2.createNoticeMessage(bean);
    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              msg,
              (num, status) -> {
                if (num > 0) {
                  // 顺序很重要，防止断电等问题导致丢消息，先做数据库持久化存储。
                  ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                  dispatcher.updateStatus(bean.mCommunicationType, msg);
                }
              });
        });

    msgCache.addMessage(msg);
  }

  /**
   * Only a non-null master-change message is handled, and its store result is only logged. The
   * master id update and the transfer broadcast both need parsed content with a newMaster uid
   * above zero; a uid of 0, for example, skips both, while the dispatch and cache add still run.
   */
  void handleSetNewMaster(ChatMsgBean bean) {
    ChatMessage msg = ChatMessageFactory2.createMasterChangeMessage(bean);
    if (msg != null) {
      ChatMessageManager.getInstance()
          .updateMessage(
              msg,
              (num, error) ->
                  LogFacade.logInfo(TAG, "setNewMaster insert msg " + (num > 0 ? "success" : "fail")));

      ChatSessionManager.getInstance().saveMessage(msg, false);
      MasterTransferBean masterBean = JsonUtils.fromJson(bean.mMsgContent, MasterTransferBean.class);
      if (masterBean != null && masterBean.newMaster != null && masterBean.newMaster.mAppUid > 0) {
        ChatSessionManager.getInstance().updateMasterId(msg.getChatId(), masterBean.newMaster.mAppUid);
      }

      if (masterBean != null && masterBean.newMaster != null && masterBean.newMaster.mAppUid > 0) {
        Intent intent = new Intent("com.aajachat.group.transfer");
        intent.putExtra("is_success", true);
        intent.putExtra("chat_id", msg.getChatId());
        intent.putExtra("master_id", masterBean.newMaster.mAppUid);
        BroadcastUtils.sendBroadcast(intent);
      }

      dispatcher.updateStatus(bean.mCommunicationType, msg);
      msgCache.addMessage(msg);
    }
  }

  /**
   * Gives the message view type 29 and only dispatches it; nothing is stored or cached.
   */
  void handleHiddenNotice(ChatMsgBean bean) {
    final ChatMessage msg = ChatMessageFactory2.createCommunicationMessage(bean);
    msg.setViewType(29);

    dispatcher.updateStatus(bean.mCommunicationType, msg);
  }

  /**
   * Keeps the raw JSON as origin detail, then replaces the content with a localized text chosen
   * from the parsed audit state. A null parse result ends the call before anything is stored.
   */
  void handleGroupAuditState(ChatMsgBean bean) {
    LogFacade.logDebug(TAG, "GroupAuditStateMessage " + bean.mMsgContent);

    ChatMessage msg = ChatMessageFactory2.createEmojiMessage(bean);
    String origin = msg.getContent();
    msg.setOriginDetail(origin);
    GroupAuditState state = JsonUtils.fromJson(origin, GroupAuditState.class);

    if (state == null) {
      LogFacade.logError(TAG, "GroupAuditStateMessage parse error" + bean.mMsgContent);
      return;
    }

    // Audit status 1 picks the recommend title. Any other status picks a deny text by reason:
    // status 0 with reason 2 gives group_audit_deny_two, and a reason other than 1 or 2 gives the
    // default.
    if (state.mAuditStatus == 1) {
      msg.setContent(TagStyles.getString(R.string.group_recommend_title));
    } else {
      if (state.mAuditReason == 2) {
        msg.setContent(TagStyles.getString(R.string.group_audit_deny_two));
      } else if (state.mAuditReason == 1) {
        msg.setContent(TagStyles.getString(R.string.group_audit_deny_one));
      } else {
        msg.setContent(TagStyles.getString(R.string.group_audit_deny_default));
      }
    }

    ChatMessageUsers.loadUser(
        msg,
        users ->
            msgDbWriter.insertIfAbsent(
                msg,
                (num, flag) -> {
                  if (num > 0) {
                    // Here the session is saved before the receive log, and a failed insert does
                    // nothing.
                    ChatSessionManager.getInstance().saveMessage(msg, false);
                    // 顺序很重要，防止断电等问题导致丢消息，先做数据库持久化存储。
                    ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);
                    dispatcher.updateStatus(bean.mCommunicationType, msg);
                  }
                }));
    msgCache.addMessage(msg);
  }

  /**
   * On a successful insert, the message's user is saved as a friend before the dispatch; failures
   * are logged under their own tag string.
   */
  void handleJoinNewFriend(ChatMsgBean bean) {
    LogFacade.logDebug(TAG, "join new friend " + bean.mMsgContent);

    final ChatMessage msg = ChatMessageFactory2.createSenderNameMessage(bean);
    ChatMessageUsers.loadUser(
        msg,
        users -> {
          msgDbWriter.insertIfAbsent(
              msg,
              (num, state) -> {
                if (num > 0) {
                  ChatMonitor.logReceiveState(ReceiveState.SAVE_SUCCESS, TAG, bean);

                  ChatUserManager.getInstance().saveFriend(msg.getUser());

                  dispatcher.updateStatus(bean.mCommunicationType, msg);
                } else {
                  ChatMonitor.logReceiveFailure(
                      ReceiveState.SAVE_FAIL,
                      "addJoinGroupMessage",
                      bean.mMsgId,
                      new RuntimeException("addJoinGroupMessage insert fail"));
                }
              });
        });

    msgCache.addMessage(msg);
  }

  /**
   * Marks the dismissed dialog as shown before storing, keeps only a log of the store result,
   * flags the session deleted and dispatches. The message is not cached.
   */
  void handleDismissGroup(ChatMsgBean bean) {
    final ChatMessage msg = ChatMessageFactory2.createSystemNoticeMessage(bean);
    GroupDialogPrefs.setDismissedShown(bean.mChatId, true);
    ChatMessageManager.getInstance()
        .updateMessage(
            msg,
            (num, error) ->
                LogFacade.logInfo(TAG, "dismissGroup insert msg " + (num > 0 ? "success" : "fail")));
    ChatSessionManager.getInstance().setDeleted(bean.mChatId, true);
    dispatcher.updateStatus(bean.mCommunicationType, msg);
  }

  /**
   * The recall message is only dispatched, never stored or cached.
   */
  void handleNotifyMessage(ChatMsgBean bean) {
    final ChatMessage message = ChatMessageFactory2.createRecallMessage(bean);
    dispatcher.updateStatus(bean.mCommunicationType, message);
  }

  /** 更新 group session. */
  private void updateGroupSession(ChatMsgBean bean, ChatMessage msg) {
    // Applies only to an existing session of chat type 3. Its info is updated with the value 1 and
    // the message user's name and head URL, and its unread count is subtracted from
    // WishTreeUnreadCounter; for example, 5 unread gives changeUnreadCount(-5).
    ChatSession session = ChatSessionManager.getInstance().getSession(bean.mChatId);
    if (session != null && session.getChatType() == 3) {
      ChatSessionManager.getInstance()
          .updateSessionInfo(bean.mChatId, 1, msg.getUser().getUserName(), msg.getUser().getHeadUrl());
      WishTreeUnreadCounter.getInstance().changeUnreadCount(-1 * session.getUnreadNum());
    }
  }

  /**
   * Forwards through ForwardHelper only when ext2 equals "1" and the type is 2, 4 or 3. A null
   * ext2 simply returns, because the literal is the receiver of equals.
   */
  private void triggerMediaTask(ChatMessage msg) {
    if (!"1".equals(msg.getExt2())) {
      return;
    }

    if (2 == msg.getType()
        || 4 == msg.getType()
        || 3 == msg.getType()) {
      ForwardHelper.forward(msg);
    }
  }
}
