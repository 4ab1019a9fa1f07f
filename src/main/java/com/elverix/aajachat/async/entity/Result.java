/*
 * Carries one load outcome. LoadTask sets source to layer bit 1, 2 or 4 (0 when no layer answered)
 * and sets fromCache to whether the value is non-null, network included.
 */
package com.elverix.aajachat.async.entity;

public class Result<Out> {

  public final Out value;
  public final int source;
  public final boolean fromCache;

  public Result(boolean fromCache, int source, Out t) {
    this.value = t;
    this.source = source;
    this.fromCache = fromCache;
  }
}
