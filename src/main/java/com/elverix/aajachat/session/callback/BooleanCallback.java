/*
 * Single-method callback that receives a true or false outcome.
 */
package com.elverix.aajachat.session.callback;

public interface BooleanCallback {
    void onResult(boolean result);
}
