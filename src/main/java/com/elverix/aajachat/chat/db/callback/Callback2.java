/*
 * Single-value result callback, used for the last-local-id and page queries.
 */
package com.elverix.aajachat.chat.db.callback;

public interface Callback2<T> {
  void onResult(T data);
}
