/*
 * Bundles the memory cache, disk cache and fetcher for one request class. The Builder fills a
 * single descriptor in place. For any layer that was not set, build() supplies a four-entry LRU
 * memory cache or a preference-backed disk cache. The preference cache stores values as JSON
 * strings keyed by the request's cacheKey().
 */
package com.elverix.aajachat.async.strategy;

import android.util.LruCache;

import app.prefs.SpUtil;

import lib.json.core.JsonUtils;

import com.elverix.aajachat.async.entity.Request;
import com.elverix.aajachat.base.AajaChatApplication;

public final class CacheDescriptor<In, Out, T extends Request<In>> {

  private final Class<T> keyClass;
  private MemoryCache<In, Out, T> memoryCache;
  private DiskCache<In, Out, T> diskCache;
  private Fetcher<In, Out, T> fetcher;

  public Fetcher<In, Out, T> getFetcher() {
    return fetcher;
  }

  public Class<? extends Request<In>> getKeyClass() {
    return keyClass;
  }

  private CacheDescriptor(Class<T> keyClass, Fetcher<In, Out, T> fetcher) {
    this.keyClass = keyClass;
    this.fetcher = fetcher;
  }

  public MemoryCache<In, Out, T> getMemoryCache() {
    return memoryCache;
  }

  public DiskCache<In, Out, T> getDiskCache() {
    return diskCache;
  }

  public static final class Builder<In, Out, T extends Request<In>> {

    private CacheDescriptor<In, Out, T> descriptor;

    public Builder(Class<T> keyClass, Fetcher<In, Out, T> fetcher) {
      descriptor = new CacheDescriptor<>(keyClass, fetcher);
    }

    public Builder<In, Out, T> setDiskCache(DiskCache<In, Out, T> cache) {
      descriptor.diskCache = cache;
      return this;
    }

    /**
     * build() returns the same instance each time, so calls made on this Builder afterwards change
     * a descriptor that was already returned.
     */
    public CacheDescriptor<In, Out, T> build() {
      if (descriptor.memoryCache == null) {
        descriptor.memoryCache = new LruMemoryCache<>();
      }
      if (descriptor.diskCache == null) {
        // Built with a null value class, so this default's read() always returns null while
        // write() still stores JSON.
        descriptor.diskCache = new PreferenceDiskCache<>(null);
      }
      return descriptor;
    }
  }

  public static final class LruMemoryCache<In, Out, T extends Request<In>>
      implements MemoryCache<In, Out, T> {

    private LruCache<String, Out> cache;

    public LruMemoryCache() {
      // The capacity of 4 counts entries, since android.util.LruCache sizes each entry as 1 unless
      // sizeOf is overridden.
      this.cache = new LruCache<>(4);
    }

    @Override
    public Out read(T key) {
      return cache.get(key.cacheKey());
    }

    @Override
    public boolean write(T key, Out value) {
      // LruCache.put throws on a null value, so a null is rejected here and reported as false.
      if (value == null) {
        return false;
      }
      cache.put(key.cacheKey(), value);
      return true;
    }
  }

  public static final class PreferenceDiskCache<In, Out, T extends Request<In>>
      implements DiskCache<In, Out, T> {

    private final Class<Out> valueClass;

    public PreferenceDiskCache(Class<Out> valueClass) {
      this.valueClass = valueClass;
    }

    @Override
    public Out read(T key) {
      if (valueClass == null) {
        return null;
      }
      // A missing entry comes back as the empty-string default, which is then passed to JsonUtils
      // for parsing.
      return JsonUtils.fromJson(SpUtil.getString(AajaChatApplication.getAppContext(), key.cacheKey(), ""), valueClass);
    }

    @Override
    public boolean write(T key, Out value) {
      if (value == null) {
        return false;
      }
      SpUtil.putString(AajaChatApplication.getAppContext(),
          key.cacheKey(), JsonUtils.toJson(value));
      return true;
    }
  }
}
