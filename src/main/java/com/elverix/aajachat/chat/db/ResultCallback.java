/*
 * Reports an operation's outcome: a typed result, or the exception instead.
 */
package com.elverix.aajachat.chat.db;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Exception e);
}
