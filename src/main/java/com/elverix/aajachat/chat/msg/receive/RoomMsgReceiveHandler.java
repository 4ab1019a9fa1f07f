/*
 * Handles receive and send-result events for chats kept only in memory. Messages go into the
 * PendingMessageBuffer and to the dispatcher, with no database write, session save or cache
 * update. Send results reuse the base helpers to find the outgoing message by the bean's local id
 * and set its status before updating it in the buffer.
 */
package com.elverix.aajachat.chat.msg.receive;

import app.log2.LogFacade;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics3.ChatMessageTracker;
import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.chat.cache.memory.PendingMessageBuffer;
import com.elverix.aajachat.chat.monitor.ChatMonitor;
import com.elverix.aajachat.chat.monitor.SendState;
import com.elverix.aajachat.a.a.c.ChatMessageFactory2;
import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.common.dao.ChatMessage;

class RoomMsgReceiveHandler extends MsgReceiveHandleBase {
  private static final String TAG = "RoomMsgReceiveHandler";

  /**
   * In-memory buffer that new and updated room messages are written to.
   */
  private PendingMessageBuffer pendingBuffer;

  RoomMsgReceiveHandler(PendingMessageBuffer pendingBuffer, ChatMessageDispatcher dispatcher,
      LocalMessageProvider messageLookup) {
    super(dispatcher, messageLookup);
    this.pendingBuffer = pendingBuffer;
  }

  void handleJoinNewFriend(ChatMsgBean bean) {
    LogFacade.logDebug(TAG, "join new friend " + bean.mMsgContent);

    final ChatMessage msg = ChatMessageFactory2.createSenderNameMessage(bean);
    pendingBuffer.addMessage(msg);
    dispatcher.updateStatus(bean.mCommunicationType, msg);
  }

  /**
   * The placeholder is only dispatched, never buffered.
   */
  void handleRoomNotice(ChatMsgBean bean) {
    ChatMessage msg = ChatMessageFactory2.createPlaceholderMessage(bean);
    dispatcher.updateStatus(bean.mCommunicationType, msg);
  }

  void handleOnlineNotice(ChatMsgBean bean) {
    ChatMessage msg = ChatMessageFactory2.createCommunicationMessage(bean);
    // A null factory result ends the call before the receive event is reported.
    if (msg == null) {
      return;
    }

    EventTracker.chatReceive("online");
    pendingBuffer.addMessage(msg);
    dispatcher.updateStatus(bean.mCommunicationType, msg);
  }

  void handleSendFail(ChatMsgBean bean) {
    ChatMessage localMsg = prepareSendingMessage(bean);

    if (localMsg != null) {
      pendingBuffer.updateMessage(localMsg);
      dispatcher.updateStatus(bean.mCommunicationType, localMsg);
      ChatMonitor.logSendFailure(SendState.SEND_FAIL, localMsg, new Exception("" + bean.mCommunicationType));
      ChatMessageTracker.trackSendFail(localMsg, "time_out");
    }

    // Reported even when no local message matched; only types 101 and 100 report an event.
    if (bean.mCommunicationType == 101) {
      EventTracker.reportEvent("send_fail_sk");
    } else if (bean.mCommunicationType == 100) {
      EventTracker.reportEvent("send_fail_time");
    }
  }

  /**
   * Unlike the stored-chat handler, nothing is forwarded after success; status 0, the server id
   * and the time come from finishSendingMessage.
   */
  void handleSendSuccess(ChatMsgBean bean) {
    ChatMonitor.logSendStateId(SendState.SEND_SUCCESS, TAG, bean.mMsgLocalId);
    ChatMessage localMsg = finishSendingMessage(bean);

    if (localMsg != null) {
      pendingBuffer.updateMessage(localMsg);
      dispatcher.updateStatus(bean.mCommunicationType, localMsg);

      EventTracker.reportEvent("chat_sendsuccess");
      ChatMessageTracker.trackSendSuccess(localMsg, MessageBeanFactory.channelOf(bean.mCommunicationType));
    }
  }

}
