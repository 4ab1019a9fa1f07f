/*
 * Writes changed chat messages back through the DAO. Lists are updated in one transaction and, if
 * that throws, message by message. Single updates report success or failure to an optional
 * CompletionCallback posted through mUIHandler. markRead clears the isNew flag on unread messages
 * and writes only those.
 */
package com.elverix.aajachat.chat.db.helper;

import com.elverix.aajachat.chat.db.callback.CompletionCallback;
import com.elverix.aajachat.chat.monitor.ChatLog;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

import java.util.ArrayList;
import java.util.List;

public class MsgUpdateHelper extends BaseDaoHelper<ChatMessageDao> {

  public MsgUpdateHelper(ChatMessageDao messageDao) {
    super(messageDao);
  }

  private boolean updateBatch(List<ChatMessage> messages) {
    try {
      mDao.updateInTx(messages);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public void updateMessage(ChatMessage message) {
    // A null callback makes the posted result a no-op.
    updateMessageWithCallback(message, null);
  }

  public void updateMessages(List<ChatMessage> messageList) {
    // Each fallback update posts a result that does nothing, since none of them passes a callback.
    if (!updateBatch(messageList)) {
      for (ChatMessage message : messageList) {
        updateMessage(message);
      }
    }
  }

  public void updateMessageWithCallback(ChatMessage message, CompletionCallback callback) {
    notifyDone(updateSingle(message), callback);
  }

  private boolean updateSingle(ChatMessage message) {
    try {
      mDao.update(message);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      ChatLog.logErrorWithMessage("MsgDaoUpdateHelper", "doSyncUpdateMsg fail", e, message);
      return false;
    }
  }

  public void markRead(List<ChatMessage> messageList) {
    List<ChatMessage> needUpdates = new ArrayList<>();
    for (ChatMessage message : messageList) {
      // Only messages with isNew 1 are changed; for example, 3 unread out of 5 gives a 3-row
      // update, and none gives no write.
      if (message.getIsNew() == 1) {
        message.setIsNew(0);
        needUpdates.add(message);
      }
    }
    if (!needUpdates.isEmpty()) {
      updateMessages(needUpdates);
    }
  }

  private void notifyDone(final boolean flag, final CompletionCallback callback) {
    mUIHandler.post(
        new Runnable() {
          @Override
          public void run() {
            // Callers that pass null still get a runnable posted; it simply returns.
            if (callback == null) {
              return;
            }
            if (flag) {
              callback.onSuccess();
            } else {
              callback.onFailure();
            }
          }
        });
  }
}
