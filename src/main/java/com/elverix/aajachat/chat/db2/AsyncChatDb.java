/*
 * Asynchronous entry point to the chat message table. Each method wraps a ChatDbFacade call in a
 * ThreadTask and executes it, so callers get results only through callbacks, which the helpers
 * post via mUIHandler. Checks for null or empty input run inside the task and post a count result
 * at once, without touching the database. Insert methods differ in how they treat null messages,
 * rows that already exist and locally unsent copies.
 */
package com.elverix.aajachat.chat.db2;

import app.thread.task.ThreadTask;

import com.elverix.aajachat.chat.db.callback.Callback2;
import com.elverix.aajachat.chat.db.callback.CompletionCallback;
import com.elverix.aajachat.chat.db.callback.CountCallback;
import com.elverix.aajachat.chat.db.callback.HistoryCallback;
import com.elverix.aajachat.chat.db.model.HistoryQuery;
import com.elverix.aajachat.chat.db.model.PageQuery;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

import java.util.List;

public class AsyncChatDb {
  /**
   * One facade per instance, and so one set of helpers sharing the DAO.
   */
  private ChatDbFacade facade;

  public AsyncChatDb(ChatMessageDao messageDao) {
    facade = new ChatDbFacade(messageDao);
  }

  /** 已存在时不再 Insert */
  public void insertIfAbsent(ChatMessage message, CountCallback callback) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        // A null message posts (0, 0), and a message already stored with the same msgId and local
        // id is not inserted again.
        if (message == null) {
          facade.postResult(callback, 0, 0);
        } else if (facade.exists(message)) {
          facade.postResult(callback, 1, 1);
        } else {
          facade.insertMessage(message, callback);
        }
      }
    }).execute();
  }

  public void insertMessageOrNotify(ChatMessage message, CountCallback callback) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        // Unlike insertIfAbsent, a null message here counts as one failure (0, 1).
        if (message == null) {
          facade.postResult(callback, 0, 1);
        } else {
          facade.insertMessage(message, callback);
        }
      }
    }).execute();
  }

  /** 会涉及 Update 和 Insert */
  public void insertMessagesMerged(List<ChatMessage> messageList, CountCallback listener) {

    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        if (messageList == null || messageList.isEmpty()) {
          facade.postResult(listener, 0, 0);
          return;
        }
        // Unsent rows are loaded from every chat; when there are none, merging is skipped and the
        // list goes straight to insert.
        List<ChatMessage> notSendedList = facade.loadUnsent();
        if (notSendedList.isEmpty()) {
          facade.insertMessages(messageList, listener);
        } else {
          // Matching messages are removed from the caller's list and their stored copies are
          // updated in place of insertion.
          facade.mergeAndInsert(messageList, notSendedList, listener);
        }
      }
    }).execute();
  }

  /** 纯粹Insert */
  public void insertMessages(List<ChatMessage> messageList, CountCallback listener) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        // A null or empty list reports (0, 0) without a database call.
        if (messageList == null || messageList.isEmpty()) {
          facade.postResult(listener, 0, 0);
          return;
        }
        facade.insertMessages(messageList, listener);
      }
    }).execute();
  }

  /** 纯粹 Insert */
  public void insertMessage(ChatMessage message, CountCallback listener) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        // There is no null check here, unlike in insertIfAbsent and insertMessageOrNotify.
        facade.insertMessage(message, listener);
      }
    }).execute();
  }

  /** 纯粹 Update */
  public void updateMessage(ChatMessage message) {
    updateMessageWithCallback(message, null);
  }

  public void loadHistory(final HistoryQuery query, final HistoryCallback callback) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        // Marking unread messages as read after a first-load page also runs inside this task.
        facade.loadHistory(query, callback);
      }
    }).execute();
  }

  public void queryLastLocalId(Callback2<Long> callback) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        facade.queryLastLocalId(callback);
      }
    }).execute();
  }

  public void queryPage(PageQuery query, Callback2<List<ChatMessage>> callback) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        facade.queryPage(query, callback);
      }
    }).execute();
  }

  public void updateMessageWithCallback(ChatMessage message, CompletionCallback callback) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        facade.updateMessageWithCallback(message, callback);
      }
    }).execute();
  }

  public void deleteMessage(ChatMessage message) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        facade.deleteMessage(message);
      }
    }).execute();
  }

  /**
   * Delete failures are swallowed by the helper, and nothing is reported back.
   */
  public void deleteByChat(String chatId) {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        facade.deleteByChat(chatId);
      }
    }).execute();
  }

  /**
   * Clears isNew on every unread message in all chats, writing them in one batch with a
   * per-message fallback.
   */
  public void markAllRead() {
    ThreadTask.fromRunnable(new Runnable() {
      @Override
      public void run() {
        List<ChatMessage> messages = facade.loadUnread();
        facade.markRead(messages);
      }
    }).execute();
  }
}
