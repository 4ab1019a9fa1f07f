/*
 * Package-private facade that creates the four message helpers on one shared DAO and forwards each
 * AsyncChatDb call to the right one. It also implements the insert and query helpers' listener
 * interfaces. Messages merged during insertion and messages marked read during history loading are
 * therefore written back through the update helper. Its methods do their work in the calling
 * thread, and each helper posts results via mUIHandler.
 */
package com.elverix.aajachat.chat.db2;

import com.elverix.aajachat.chat.db.callback.Callback2;
import com.elverix.aajachat.chat.db.callback.CompletionCallback;
import com.elverix.aajachat.chat.db.callback.CountCallback;
import com.elverix.aajachat.chat.db.callback.HistoryCallback;
import com.elverix.aajachat.chat.db.helper.MsgDeleteHelper;
import com.elverix.aajachat.chat.db.helper.MsgInsertHelper;
import com.elverix.aajachat.chat.db.helper.MsgQueryHelper;
import com.elverix.aajachat.chat.db.helper.MsgUpdateHelper;
import com.elverix.aajachat.chat.db.model.HistoryQuery;
import com.elverix.aajachat.chat.db.model.PageQuery;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

import java.util.List;

class ChatDbFacade implements MsgInsertHelper.InsertListener, MsgQueryHelper.QueryListener {

  private MsgInsertHelper insertHelper;
  private MsgQueryHelper queryHelper;
  private MsgUpdateHelper updateHelper;
  private MsgDeleteHelper deleteHelper;

  ChatDbFacade(ChatMessageDao messageDao) {
    // Passing this as the listener is safe here because the helpers call it only later, during
    // inserts and history loads.
    insertHelper = new MsgInsertHelper(messageDao, this);
    queryHelper = new MsgQueryHelper(messageDao, this);
    updateHelper = new MsgUpdateHelper(messageDao);
    deleteHelper = new MsgDeleteHelper(messageDao);
  }

  void insertMessages(List<ChatMessage> messageList, CountCallback listener) {
    insertHelper.insertMessages(messageList, listener);
  }

  void markRead(List<ChatMessage> messageList) {
    updateHelper.markRead(messageList);
  }

  void updateMessages(List<ChatMessage> messageList) {
    updateHelper.updateMessages(messageList);
  }

  void updateMessage(ChatMessage message) {
    updateHelper.updateMessage(message);
  }

  void insertMessage(ChatMessage message, CountCallback listener) {
    insertHelper.insertMessage(message, listener);
  }

  List<ChatMessage> loadUnread() {
    return queryHelper.loadUnread();
  }

  /**
   * Throws if the query fails, since exists does not catch errors.
   */
  boolean exists(ChatMessage message) {
    return queryHelper.exists(message);
  }

  void mergeAndInsert(List<ChatMessage> messageList, List<ChatMessage> unSent, CountCallback listener) {
    insertHelper.mergeAndInsert(messageList, unSent, listener);
  }

  void deleteMessage(ChatMessage message) {
    deleteHelper.deleteMessage(message);
  }

  @Override
  public void onMessageMerged(ChatMessage message) {
    // Merged rows already exist, so they are updated rather than inserted, and the result goes to
    // a null callback.
    ChatDbFacade.this.updateMessage(message);
  }

  @Override
  public void onMessagesRead(List<ChatMessage> messages) {
    // Read rows are saved in one transaction, falling back to single updates if that throws.
    ChatDbFacade.this.updateMessages(messages);
  }

  void postResult(CountCallback listener, int successCount, int failCount) {
    // Count results for AsyncChatDb's input checks reuse the insert helper's posting.
    insertHelper.postResult(listener, successCount, failCount);
  }

  void updateMessageWithCallback(ChatMessage message, CompletionCallback callback) {
    updateHelper.updateMessageWithCallback(message, callback);
  }

  void loadHistory(HistoryQuery query, HistoryCallback callback) {
    queryHelper.loadHistory(query, callback);
  }

  void queryLastLocalId(Callback2<Long> callback) {
    queryHelper.queryLastLocalId(callback);
  }

  List<ChatMessage> loadUnsent() {
    return queryHelper.loadUnsent();
  }

  void queryPage(PageQuery query, Callback2<List<ChatMessage>> callback) {
    queryHelper.queryPage(query, callback);
  }

  void deleteByChat(String chatId) {
    deleteHelper.deleteByChat(chatId);
  }
}
