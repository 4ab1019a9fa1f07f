/*
 * Static helpers that build greenDAO where-conditions on time, user and chat, and index messages
 * by local id.
 */
package com.elverix.aajachat.chat.db2;

import android.util.LongSparseArray;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class ChatMessageConditions {
  public static LongSparseArray<ChatMessage> indexByLocalId(List<ChatMessage> messages) {
    LongSparseArray<ChatMessage> localStoreMap = new LongSparseArray<>();
    for (ChatMessage message : messages) {
      // A repeated local id keeps the later message, and an empty list gives an empty map.
      localStoreMap.put(message.getMsgLocalId(), message);
    }
    return localStoreMap;
  }

  public static WhereCondition timeCondition(long timeline) {
    // A positive time selects older rows (Time < t); zero or a negative time selects Time > t, so
    // -1 matches every non-negative time.
    return timeline > 0
        ? ChatMessageDao.Properties.Time.lt(timeline)
        : ChatMessageDao.Properties.Time.gt(timeline);
  }

  public static WhereCondition userIdCondition(int userId) {
    return ChatMessageDao.Properties.UserId.eq(userId);
  }

  public static WhereCondition chatIdCondition(String chatId) {
    return ChatMessageDao.Properties.ChatId.eq(chatId);
  }
}
