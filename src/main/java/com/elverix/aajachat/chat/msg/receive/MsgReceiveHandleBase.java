/*
 * Shared base for receive handlers. It holds the dispatcher and the message lookup, and offers two
 * helpers that fetch the outgoing message by the bean's local id and set its send result before
 * the subclass persists it.
 */
package com.elverix.aajachat.chat.msg.receive;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;
import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.common.dao.ChatMessage;

class MsgReceiveHandleBase {
  ChatMessageDispatcher dispatcher;
  LocalMessageProvider messageLookup;

  MsgReceiveHandleBase(ChatMessageDispatcher dispatcher, LocalMessageProvider messageLookup) {
    this.dispatcher = dispatcher;
    this.messageLookup = messageLookup;
  }

  /**
   * Sets send status 1 only. Returns null when no message matches, and callers then skip their
   * updates.
   */
  ChatMessage prepareSendingMessage(ChatMsgBean bean) {
    ChatMessage localMsg = messageLookup.getMessageById(bean.mMsgLocalId);
    if (localMsg != null) {
      localMsg.setSendStatus(1);
    }
    return localMsg;
  }

  /**
   * Sets status 0 and copies the server id and time from the bean; returns null when no message
   * matches.
   */
  ChatMessage finishSendingMessage(ChatMsgBean bean) {
    ChatMessage localMsg = messageLookup.getMessageById(bean.mMsgLocalId);
    if (localMsg != null) {
      localMsg.setSendStatus(0);
      localMsg.setMsgId(bean.mMsgId);
      localMsg.setTime(bean.mMessageTime);
    }
    return localMsg;
  }
  
}
