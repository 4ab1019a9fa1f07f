package com.elverix.aajachat.cache.entry;

import java.io.Serializable;

/**
 * 缓存本地的实体
 */
public class CacheEntry implements Serializable {
    // 标识这个类是需要本地序列化的
}
