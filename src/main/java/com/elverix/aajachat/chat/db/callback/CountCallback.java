/*
 * Receives how many messages an insert stored and how many failed.
 */
package com.elverix.aajachat.chat.db.callback;

public interface CountCallback {
  void onInsertResult(int successCount, int failCount);
}
