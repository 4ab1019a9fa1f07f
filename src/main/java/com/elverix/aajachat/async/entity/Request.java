/*
 * Base type for load keys: the flag bits choose the LoadTask layers, and cacheKey() names the
 * entry in every cache. Two requests are equal only when their classes match exactly and their
 * cache keys are equal, and hashCode is kept consistent with that.
 */
package com.elverix.aajachat.async.entity;

import java.util.HashMap;

public abstract class Request<In> {

  private int flags = 15;
  protected final In value;

  public Request(In value, int flags) {
    // the created map is not kept
    new HashMap<>(16);
    this.flags = flags;
    this.value = value;
  }

  public int getFlags() {
    return flags;
  }

  public In getValue() {
    return value;
  }

  public abstract String cacheKey();

  @Override
  public boolean equals(Object o) {
    if (o == null || o.getClass() != getClass()) {
      return false;
    }
    return cacheKey().equals(((Request) o).cacheKey());
  }

  @Override
  public int hashCode() {
    return cacheKey().hashCode();
  }
}
