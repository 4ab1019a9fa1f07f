package com.elverix.aajachat.chat.db.model;

/**
 * Set time below zero for a first load.
 */
public class HistoryQuery {
  public long time;
  public int userId;
  public String chatId;

  public int limit;

  /**
   * A positive value is used as the unread count as is, which skips the count query.
   */
  public int total; // 加载历史消息之前的未读消息总数
}
