/*
 * A single no-argument callback, so it can be given as a lambda.
 */
package com.elverix.aajachat.groupcard;

public interface ActionCallback {

  void onAction();
}
