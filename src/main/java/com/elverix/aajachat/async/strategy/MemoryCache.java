/*
 * First layer, read by LoadTask on the caller's thread and refilled from disk or network hits.
 */
package com.elverix.aajachat.async.strategy;

import com.elverix.aajachat.async.entity.Request;

public interface MemoryCache<In, Out, T extends Request<In>> {
  Out read(T key);

  boolean write(T key, Out value);
}
