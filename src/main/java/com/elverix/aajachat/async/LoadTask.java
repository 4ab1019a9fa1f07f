/*
 * Looks up one request's value through up to three layers, chosen by the request's flag bits:
 * memory, then disk, then network. Results reach a listener through the executor. load() reads
 * memory on the caller's thread, then hands this same instance to the executor so that run() can
 * try disk and network. The fields set in load() carry the state into run(). A value found in a
 * lower layer is written back into the caches above it.
 */
package com.elverix.aajachat.async;

import com.elverix.aajachat.async.entity.Request;
import com.elverix.aajachat.async.entity.Result;
import com.elverix.aajachat.async.listener.ResultListener;
import com.elverix.aajachat.async.strategy.DiskCache;
import com.elverix.aajachat.async.strategy.Fetcher;
import com.elverix.aajachat.async.strategy.MemoryCache;

public class LoadTask<In, Out, T extends Request<In>> implements Runnable {
  private T key;
  private MemoryCache<In, Out, T> memoryCache;
  private DiskCache<In, Out, T> diskCache;
  private Fetcher<In, Out, T> fetcher;
  private ResultListener<Out> listener;
  private boolean notified;
  private Out result;
  private int flags;
  private boolean sync;
  private TaskExecutor executor;

  LoadTask(T key,
           MemoryCache<In, Out, T> memoryCache,
           DiskCache<In, Out, T> diskCache,
           Fetcher<In, Out, T> fetcher,
           ResultListener<Out> listener,
           TaskExecutor executor) {
    this.memoryCache = memoryCache;
    this.diskCache = diskCache;
    this.fetcher = fetcher;
    this.key = key;
    this.listener = listener;
    this.executor = executor;
  }

  /**
   * Delivery goes through executor.post, and the listener null check happens only when the posted
   * code runs.
   */
  private void notifyResult(Result<Out> result) {
    executor.post(() -> {
      if (listener != null) {
        listener.onResult(result);
      }
    });
  }

  // flags: 1 memory, 2 disk, 4 network; 8 runs every enabled layer instead of stopping after the first
  public void load() {
    T key = this.key;
    key.getValue();
    result = null;
    flags = key.getFlags();
    sync = (flags & 8) != 0;
    notified = false;
    // Example: flags 5 (memory and network, bit 8 clear) with a memory miss posts Result(false, 1,
    // null) and returns here, so the network is never tried.
    if ((flags & 1) != 0) {
      result = memoryCache.read(key);
      if (result != null || !sync) {
        notifyResult(new Result<>(result != null, 1, result));
        notified = true;
        if (!sync) {
          return;
        }
      }
    }

    // Reached only when bit 1 is clear or bit 8 is set.
    executor.execute(this);
  }

  @Override
  public void run() {
    boolean diskReported = false;
    if ((flags & 2) != 0) {
      result = diskCache.read(key);
      if (result != null) {
        memoryCache.write(key, result);
      }
      if (result != null || !sync) {
        if (!notified) {
          notifyResult(new Result<>(result != null, 2, result));
          notified = false;
          diskReported = true;
        }
        if (!sync) {
          return;
        }
      }
    }
    if ((flags & 4) != 0) {
      // The disk result, possibly null, is handed to the fetcher as its default value.
      result = fetcher.fetch(key, result);
      if (result != null) {
        diskCache.write(key, result);
        memoryCache.write(key, result);
      }
      if (result != null || !sync) {
        if (!notified) {
          notifyResult(new Result<>(result != null, 4, result));
          notified = true;
        }
        if (!sync) {
          return;
        }
      }
    }
    // diskReported stops a disk-layer report from being followed by this source-0 failure report.
    if (!notified && !diskReported) {
      notifyResult(new Result<>(false, 0, result));
    }
  }
}
