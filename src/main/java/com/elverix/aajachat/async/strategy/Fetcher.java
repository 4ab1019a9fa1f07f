/*
 * Network layer; it receives the disk layer's result, possibly null, as defaultValue.
 */
package com.elverix.aajachat.async.strategy;

import com.elverix.aajachat.async.entity.Request;

public interface Fetcher<In, Out, Type extends Request<In>> {
  Out fetch(Type key, Out defaultValue);
}
