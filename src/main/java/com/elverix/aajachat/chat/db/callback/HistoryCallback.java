/*
 * Receives a loaded history page, a first-load flag and the chat's unread count.
 */
package com.elverix.aajachat.chat.db.callback;

import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;

public interface HistoryCallback {
  void onHistoryLoaded(boolean flag, List<ChatMessage> messageList, int total);
}
