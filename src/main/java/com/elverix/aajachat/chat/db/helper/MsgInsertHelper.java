/*
 * Writes chat messages with insert-or-replace and reports success and failure counts to a
 * CountCallback posted through mUIHandler. A list is first written in one transaction; if that
 * throws, each message is retried on its own so one bad row does not lose the rest. mergeAndInsert
 * first matches incoming messages against locally unsent ones by local id. It hands matched ones
 * to the InsertListener to be updated and inserts only the remainder.
 */
package com.elverix.aajachat.chat.db.helper;

import android.util.Log;
import android.util.LongSparseArray;

import com.elverix.aajachat.chat.db2.ChatMessageConditions;
import com.elverix.aajachat.chat.db.callback.CountCallback;
import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

import java.util.List;

public class MsgInsertHelper extends BaseDaoHelper<ChatMessageDao> {

  public interface InsertListener {
    void onMessageMerged(ChatMessage message);
  }

  /**
   * Receives each unsent local message that mergeAndInsert changed, so the owner can write it
   * back.
   */
  private InsertListener listener;

  public MsgInsertHelper(ChatMessageDao messageDao, InsertListener listener) {
    super(messageDao);
    this.listener = listener;
  }

  public void insertMessages(List<ChatMessage> messageList, CountCallback listener) {
    if (insertBatch(messageList)) {
      postResult(listener, messageList.size(), 0);
    } else {
      // The batch failed, so each message is retried alone; for example, 5 messages with 3 stored
      // report (3, 2).
      int successCount = 0;
      for (ChatMessage message : messageList) {
        if (insertSingle(message)) {
          successCount++;
        }
      }
      postResult(listener, successCount, messageList.size() - successCount);
    }
  }

  public void insertMessage(ChatMessage message, CountCallback listener) {
    int success = insertSingle(message) ? 1 : 0;
    // success ^ 1 flips 1 to 0 and 0 to 1, so the reported counts are (1, 0) or (0, 1).
    postResult(listener, success, success ^ 1);
  }

  /**
   * step1: update
   *
   * <p>step2: insert
   */
  public void mergeAndInsert(
      List<ChatMessage> messageList, List<ChatMessage> unSent, CountCallback listener) {

    LongSparseArray<ChatMessage> localStoreMap = ChatMessageConditions.indexByLocalId(unSent);

    // The loop walks backwards so that remove(i) does not shift the indices still to visit; the
    // caller's list is changed in place.
    for (int i = messageList.size() - 1; i >= 0; i--) {
      ChatMessage message = messageList.get(i);
      if (localStoreMap.indexOfKey(message.getMsgLocalId()) >= 0) {
        ChatMessage oldMessage = localStoreMap.get(message.getMsgLocalId());
        oldMessage.setSendStatus(0); // 更新发送状态
        oldMessage.setMsgId(message.getMsgId()); // 更新 msgId

        // The stored unsent row is updated in place of inserting the incoming copy, which is then
        // dropped from the list.
        this.listener.onMessageMerged(oldMessage);
        messageList.remove(i);
      }
    }
    if (!messageList.isEmpty()) {
      insertMessages(messageList, listener);
    }
  }

  public void postResult(final CountCallback listener, final int successCount, final int failCount) {
    mUIHandler.post(
        new Runnable() {
          @Override
          public void run() {
            if (listener != null) {
              listener.onInsertResult(successCount, failCount);
            }
          }
        });
  }

  private boolean insertBatch(List<ChatMessage> messages) {
    try {
      // An empty list skips the write and still counts as success.
      if (!messages.isEmpty()) {
        mDao.insertOrReplaceInTx(messages);
        ChatLog.log(
            "MsgDaoInsertHelper",
            "doSyncInsertMsgList success "
                + messages.get(0).getChatId()
                + " ,size = "
                + messages.size());
      }
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      ChatLog.logError("MsgDaoInsertHelper", "doSyncInsertMsgList fail", e);
      return false;
    }
  }

  private boolean insertSingle(ChatMessage message) {
    try {
      mDao.insertOrReplace(message);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      ChatLog.logError("MsgDaoInsertHelper", "doSyncInsertMessage fail", e);
      Log.i("ChatDbManager", "doSyncInsertMessage fail", e);
      return false;
    }
  }
}
