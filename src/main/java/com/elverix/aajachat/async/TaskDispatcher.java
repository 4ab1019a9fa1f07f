/*
 * Holds one process-wide registry that maps request classes to their cache descriptors. Each
 * submitted request becomes a LoadTask built from the matching descriptor's layers.
 */
package com.elverix.aajachat.async;

import com.elverix.aajachat.async.entity.Request;
import com.elverix.aajachat.async.listener.ResultListener;
import com.elverix.aajachat.async.strategy.CacheDescriptor;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class TaskDispatcher {
  private static TaskDispatcher INSTANCE = new TaskDispatcher();

  public static TaskDispatcher getInstance() {
    return INSTANCE;
  }

  public ConcurrentMap<Class, CacheDescriptor> descriptors = new ConcurrentHashMap<>();

  private TaskDispatcher() {
  }

  /**
   * A null descriptor, or one without a key class, is ignored. Registering the same key class
   * again replaces the earlier descriptor, and the method returns this for chaining.
   */
  public TaskDispatcher register(CacheDescriptor descriptor) {
    if (descriptor != null
        && descriptor.getKeyClass() != null) {
      descriptors.put(descriptor.getKeyClass(), descriptor);
    }
    return this;
  }

  public <In, Out, T extends Request<In>> void submit(T key,
                                                      ResultListener<Out> listener,
                                                      TaskExecutor executor) {
    // The lookup uses the key's exact runtime class, so a subclass of a registered class finds
    // nothing and the request is dropped without any listener call.
    CacheDescriptor<In, Out, T> descriptor =
        descriptors.get(key.getClass());
    if (descriptor == null) {
      return;
    }

    new LoadTask<>(key,
                   descriptor.getMemoryCache(),
                   descriptor.getDiskCache(),
                   descriptor.getFetcher(),
                   listener,
                   executor).load();
  }
}
