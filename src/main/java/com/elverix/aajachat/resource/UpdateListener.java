/*
 * Called with the expired URL and its replacement once a regeneration succeeds with an http URL.
 */
package com.elverix.aajachat.resource;

public interface UpdateListener {
  void onUpdated(String expireUrl, String updatedUrl);
}
