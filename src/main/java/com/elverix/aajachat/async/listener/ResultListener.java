/*
 * Receives each Result that LoadTask posts through its executor.
 */
package com.elverix.aajachat.async.listener;

import com.elverix.aajachat.async.entity.Result;

public interface ResultListener<Out> {
  void onResult(Result<Out> result);
}
