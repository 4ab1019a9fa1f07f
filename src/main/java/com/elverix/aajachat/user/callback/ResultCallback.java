package com.elverix.aajachat.user.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
