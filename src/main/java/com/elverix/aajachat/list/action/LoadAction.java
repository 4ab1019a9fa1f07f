package com.elverix.aajachat.list.action;

import java.util.List;

/**
 * Base interface for load action
 */
public interface LoadAction<T> {
    /**
     * Receives the loaded items.
     */
    void onSuccess(List<T> data);
    void onStart();
    /**
     * Receives an error message.
     */
    void onError(String error);
}
