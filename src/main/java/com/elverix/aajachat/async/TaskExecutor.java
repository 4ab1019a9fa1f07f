/*
 * Runs a LoadTask's disk and network work through execute and delivers its results through post.
 */
package com.elverix.aajachat.async;

public interface TaskExecutor {
  void execute(Runnable r);

  void post(Runnable r);
}
