/*
 * Generic asynchronous outcome: onSuccess gets the typed result, and onFailure gets a numeric code
 * and a message.
 */
package com.elverix.aajachat.group.join;

public interface ResultCallback<T> {
    void onFailure(int code, String message);

    void onSuccess(T result);
}
