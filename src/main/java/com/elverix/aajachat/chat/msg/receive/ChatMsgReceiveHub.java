/*
 * Receives chat messages by building two handlers over one dispatcher, pending buffer, session
 * cache and async database writer, and forwarding each public call to one of them; start registers
 * both handlers, and stop clears the first and unregisters the second. The hub is also the
 * LocalMessageProvider given to the second handler, answering id lookups through the first
 * handler's removePending.
 */
package com.elverix.aajachat.chat.msg.receive;

import com.elverix.aajachat.chat.cache.ChatMessageDispatcher;
import com.elverix.aajachat.chat.cache.memory.PendingMessageBuffer;
import com.elverix.aajachat.chat.cache.memory.SessionMessageCache;
import com.elverix.aajachat.chat.db2.AsyncChatDb;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.AccountListener;

/**
 * 聊天消息接收者
 */

public class ChatMsgReceiveHub implements AccountListener, LocalMessageProvider {

  private ChatMsgSender userHandler;
  private MessageDispatcher groupHandler;

  public ChatMsgReceiveHub(
      ChatMessageDispatcher dispatcher,
      PendingMessageBuffer pendingBuffer,
      SessionMessageCache cache,
      AsyncChatDb writer) {

    userHandler = new ChatMsgSender(dispatcher, pendingBuffer, cache, writer);
    // Built after userHandler, because it receives this hub as its lookup, and that lookup reads
    // userHandler.
    groupHandler = new MessageDispatcher(dispatcher, pendingBuffer, cache, writer, this);
  }

  public void insertMessage(ChatMessage msg) {
    userHandler.cancel(msg);
  }

  public void updateMessage(ChatMessage msg) {
    userHandler.retry(msg);
  }

  public void sendMessage(ChatMessage msg) {
    userHandler.sendNow(msg);
  }

  public void start() {

    userHandler.register();
    groupHandler.register();
  }

  public boolean hasMessageById(long msgId) {
    return userHandler.isPending(msgId);
  }

  public void stop() {

    userHandler.clearAll();
    groupHandler.unregister();
  }

  @Override
  public ChatMessage getMessageById(long msgId) {
    return userHandler.removePending(msgId);
  }

  public void setUserId(String id) {
    userHandler.clearChangeInfo(id);
  }
}
