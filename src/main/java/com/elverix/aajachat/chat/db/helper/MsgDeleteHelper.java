/*
 * Deletes chat messages through the shared DAO, either one entity or every row of a chat. Any
 * failure is printed and swallowed, so callers get no error signal.
 */
package com.elverix.aajachat.chat.db.helper;

import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

public class MsgDeleteHelper extends BaseDaoHelper<ChatMessageDao> {
  public MsgDeleteHelper(ChatMessageDao mDao) {
    super(mDao);
  }

  public void deleteMessage(ChatMessage message) {
    try {
      mDao.delete(message);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void deleteByChat(String chatId) {
    try {
      // The bulk delete runs as one statement, and cached entity objects are not detached from the
      // DAO session.
      mDao.queryBuilder()
          .where(ChatMessageDao.Properties.ChatId.eq(chatId))
          .buildDelete()
          .executeDeleteWithoutDetachingEntities();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
