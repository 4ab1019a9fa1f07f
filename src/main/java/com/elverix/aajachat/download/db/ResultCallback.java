/*
 * Delivers an asynchronous query's result, or the exception it raised.
 */
package com.elverix.aajachat.download.db;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Exception e);
}
