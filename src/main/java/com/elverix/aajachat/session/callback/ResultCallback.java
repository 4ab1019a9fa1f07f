/*
 * Generic single-method callback that carries one query result, such as a session list, a single
 * session or null.
 */
package com.elverix.aajachat.session.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
