/*
 * Serializable key and time pair for the top-info cache; the key is the session key passed to
 * ChatSessionManager.updateTime.
 */
package com.elverix.aajachat.cache.entry;

public class TopInfoEntry extends CacheEntry {

    public static final long serialVersionUID = 1L;

    public String key;
    public long value;

    public TopInfoEntry(String key, long value) {
        this.key = key;
        this.value = value;
    }
}
