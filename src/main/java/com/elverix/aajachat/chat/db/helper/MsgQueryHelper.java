/*
 * Reads chat messages with greenDAO query builders, returning lists directly or posting results to
 * callbacks through mUIHandler. loadHistory fetches one page of a chat for a user and posts it
 * with the unread count. On a first load it then clears the chat's isNew flags and hands those
 * messages to the QueryListener, which writes them back. Read failures are printed and become
 * empty lists, zero or a null value; exists is the exception and lets errors propagate.
 * Callback-style methods throw on the UI thread when given a null callback.
 */
package com.elverix.aajachat.chat.db.helper;

import com.elverix.aajachat.chat.db2.ChatMessageConditions;
import com.elverix.aajachat.chat.db.callback.Callback2;
import com.elverix.aajachat.chat.db.callback.HistoryCallback;
import com.elverix.aajachat.chat.db.model.HistoryQuery;
import com.elverix.aajachat.chat.db.model.PageQuery;
import com.elverix.aajachat.common.bean.Pair2;
import com.elverix.aajachat.common.dao.BaseDaoHelper;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatMessageDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 读取相关逻辑
 *
 * @see ChatMessageConditions
 */
public class MsgQueryHelper extends BaseDaoHelper<ChatMessageDao> {

  public interface QueryListener {
    void onMessagesRead(List<ChatMessage> messages);
  }

  /**
   * Persists messages whose isNew flag this helper cleared only in memory.
   */
  private QueryListener listener;

  public MsgQueryHelper(ChatMessageDao messageDao, QueryListener listener) {
    super(messageDao);
    this.listener = listener;
  }

  /**
   * A negative time marks the first load of a chat's history.
   */
  private boolean isTimeUnset(HistoryQuery query) {
    return query.time < 0;
  }

  private List<ChatMessage> queryNewMessages(HistoryQuery query) {
    try {
      return mDao.queryBuilder()
          .where(ChatMessageDao.Properties.IsNew.eq(1))
          .where(ChatMessageConditions.chatIdCondition(query.chatId))
          .where(ChatMessageConditions.userIdCondition(query.userId))
          .build()
          .forCurrentThread()
          .list();
    } catch (Exception e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  private void markNewAsRead(HistoryQuery query) {
    // 更新本地未读消息状态
    List<ChatMessage> unReads = queryNewMessages(query);
    // Only the in-memory flag changes here; the listener writes the rows.
    for (ChatMessage unRead : unReads) {
      unRead.setIsNew(0);
    }
    listener.onMessagesRead(unReads);
  }

  public void loadHistory(HistoryQuery query, HistoryCallback callback) {
    Pair2<Integer, List<ChatMessage>> result = queryHistoryPage(query);
    // Read-marking runs after the page is posted, and only on a first load, because later pages
    // leave the unread count at 0.
    postHistoryResult(isTimeUnset(query), result, callback);

    // 有未读消息时将其标记为已读
    if (result.first > 0) markNewAsRead(query);
  }

  /**
   * Counts unread messages across every chat and user, unlike countUnread, which filters by both.
   */
  public List<ChatMessage> loadUnread() {
    try {
      return mDao.queryBuilder().where(ChatMessageDao.Properties.IsNew.eq(1)).list();
    } catch (Exception e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  public int countUnread(HistoryQuery query) {
    try {
      // The long count is cast to int, and a failed query counts as zero unread.
      return (int)
          mDao.queryBuilder()
              .where(ChatMessageDao.Properties.IsNew.eq(1))
              .where(ChatMessageConditions.chatIdCondition(query.chatId))
              .where(ChatMessageConditions.userIdCondition(query.userId))
              .buildCount()
              .forCurrentThread()
              .count();
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  private Pair2<Integer, List<ChatMessage>> queryHistoryPage(HistoryQuery query) {
    List<ChatMessage> resultList = new ArrayList<>();
    int unreadCount = 0;

    if (isTimeUnset(query)) { // 首次加载
      // A positive total from the caller is used as is; otherwise the unread rows are counted in
      // the database.
      unreadCount = query.total > 0 ? query.total : countUnread(query);
    }
    try {
      // The newest limit rows are taken by descending time, then reversed to oldest-first. For
      // example, time -1 becomes Time > -1, so the first page holds the latest messages.
      resultList =
          mDao.queryBuilder()
              .where(
                  ChatMessageConditions.timeCondition(query.time),
                  ChatMessageConditions.userIdCondition(query.userId),
                  ChatMessageConditions.chatIdCondition(query.chatId))
              .limit(query.limit)
              .orderDesc(ChatMessageDao.Properties.Time)
              .build()
              .forCurrentThread()
              .list();
      Collections.reverse(resultList);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // If the query fails, the list is empty but the unread count is still returned.
    return new Pair2<>(unreadCount, resultList);
  }

  /**
   * Posts the largest msgLocalId, or null when the table is empty or the query fails.
   */
  public void queryLastLocalId(Callback2<Long> callback) {
    try {
      List<ChatMessage> messageList =
          mDao.queryBuilder()
              .orderDesc(ChatMessageDao.Properties.MsgLocalId)
              .limit(1)
              .build()
              .forCurrentThread()
              .list();
      if (!messageList.isEmpty()) {
        postValue((messageList.get(0).getMsgLocalId()), callback);
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    postValue(null, callback);
  }

  public List<ChatMessage> loadUnsent() {
    try {
      // Any send status other than 0 counts as unsent; 0 is the value a merge sets.
      return mDao.queryBuilder().where(ChatMessageDao.Properties.SendStatus.notEq(0)).list();
    } catch (Exception e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  /**
   * Matches on both msgId and msgLocalId, and query exceptions are not caught here.
   */
  public boolean exists(ChatMessage message) {
    return mDao.queryBuilder()
            .where(ChatMessageDao.Properties.MsgId.eq(message.getMsgId()))
            .where(ChatMessageDao.Properties.MsgLocalId.eq(message.getMsgLocalId()))
            .limit(1)
            .count()
        > 0;
  }

  public void queryPage(PageQuery query, Callback2<List<ChatMessage>> callback) {
    try {
      QueryBuilder<ChatMessage> queryBuilder = mDao.queryBuilder();
      queryBuilder
          .where(ChatMessageDao.Properties.ChatId.eq(query.chatId))
          .where(ChatMessageDao.Properties.Type.in(2, 3, 4));
      // Before-pages come newest-first and after-pages oldest-first, each excluding the given
      // time.
      if (query.isBefore) {
        queryBuilder
            .where(ChatMessageDao.Properties.Time.lt(query.time))
            .orderDesc(ChatMessageDao.Properties.Time)
            .limit(query.limit);
      } else {
        queryBuilder
            .where(ChatMessageDao.Properties.Time.gt(query.time))
            .orderAsc(ChatMessageDao.Properties.Time)
            .limit(query.limit);
      }
      postValue(queryBuilder.build().forCurrentThread().list(), callback);
    } catch (Exception e) {
      e.printStackTrace();
      // A failed query still posts an empty list, so the callback still fires.
      postValue(Collections.emptyList(), callback);
    }
  }

  /**
   * flag is true when the query had no time set, that is, on a first load.
   */
  private void postHistoryResult(
      final boolean flag, final Pair2<Integer, List<ChatMessage>> pair, HistoryCallback callback) {
    mUIHandler.post(
        () -> {
          if (callback != null) {
            callback.onHistoryLoaded(flag, pair.second, pair.first);
          } else {
            throw new RuntimeException("query but ignore result");
          }
        });
  }

  /**
   * The raw Callback2 type lets one method post either Long or List values, unchecked.
   */
  private void postValue(final Object obj, Callback2 callback) {
    mUIHandler.post(
        new Runnable() {
          @Override
          public void run() {
            if (callback != null) {
              callback.onResult(obj);
            } else {
              throw new RuntimeException("query but ignore result");
            }
          }
        });
  }
}
