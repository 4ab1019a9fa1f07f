/*
 * Receives CacheLoader's start, cached-result, network-result and error notifications.
 */
package com.elverix.aajachat.cache2;

public interface CacheLoadListener<T> {
    void onLoadStart();
    void onLocalLoaded(T bean);
    void onRemoteLoaded(T bean);
    void onError(String msg);
}
