/*
 * Serializable record of an Aaja value and its save time, checked for same-day validity on
 * restore.
 */
package com.elverix.aajachat.cache.entry;

public class TicketEntry extends CacheEntry {

    public static final long serialVersionUID = 1L;

    /**
     * Aaja值
     */
    public int code;

    /**
     * 存入的时间
     */
    public long timestamp;

}
