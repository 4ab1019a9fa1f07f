/*
 * Persistent layer that LoadTask reads second and fills from fetched values.
 */
package com.elverix.aajachat.async.strategy;

import com.elverix.aajachat.async.entity.Request;

public interface DiskCache<In, Out, Type extends Request<In>> {
  Out read(Type key);

  boolean write(Type key, Out value);
}
