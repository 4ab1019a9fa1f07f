/*
 * Reports whether a message update succeeded; the result is posted via mUIHandler.
 */
package com.elverix.aajachat.chat.db.callback;

/** 异步结果回调 */
public interface CompletionCallback {
  void onSuccess();

  void onFailure();
}
