package com.elverix.aajachat.chat.db.model;

/**
 * Time is exclusive, and isBefore picks older pages (newest first) or newer pages (oldest first).
 */
public class PageQuery {
  public String chatId;
  public long time;
  public boolean isBefore;
  public int limit;
}
