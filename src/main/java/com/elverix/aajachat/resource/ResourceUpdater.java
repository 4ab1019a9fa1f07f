/*
 * Requests fresh URLs for expired media URLs and tells the waiting listeners the new URL.
 * requestUpdate filters the URL, records the listener under it by weak reference and queues an
 * UpdateTask. The task's RegenUrlRequest callback passes the reply to notifyListeners and removes
 * the task from the queue. Because listeners are held weakly, a listener that nothing else
 * references can be collected and is then skipped.
 */
package com.elverix.aajachat.resource;

import android.text.TextUtils;
import android.util.Log;

import app.log2.LogFacade;

import app.util.TimestampUtils;

import com.elverix.aajachat.net.mission.MissionExecutor;
import com.elverix.aajachat.net.mission.NetMission;
import com.elverix.aajachat.util.UrlAuthUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

public class ResourceUpdater {

  private Set<String> pendingUrls = new HashSet<>();
  private HashMap<String, List<WeakReference<UpdateListener>>> listeners = new HashMap<>();
  private MissionExecutor<UpdateTask> tasks = new MissionExecutor<>();

  /**
   * Creates the URL's list on first use and does not add a listener that is already present by
   * identity. Cleared references stay in the list.
   */
  private void addListener(String url, UpdateListener listener) {
    if (listener == null) {
      return;
    }

    List<WeakReference<UpdateListener>> list = listeners.get(url);
    if (list == null) {
      list = new ArrayList<>();
      listeners.put(url, list);
    }

    for (WeakReference<UpdateListener> ref : list) {
      if (ref.get() == null) {
        continue;
      }
      if (ref.get() == listener) {
        return;
      }
    }

    list.add(new WeakReference<>(listener));
  }

  public void removeListener(String url, UpdateListener listener) {
    if (TextUtils.isEmpty(url)) {
      return;
    }
    List<WeakReference<UpdateListener>> list = listeners.get(url);
    if (list == null) {
      return;
    }

    // Cleared references are skipped, not pruned, and an emptied list stays mapped to the URL.
    for (Iterator<WeakReference<UpdateListener>> it = list.iterator(); it.hasNext(); ) {
      UpdateListener l = it.next().get();
      if (l == null) {
        continue;
      }
      if (listener == l) {
        it.remove();
        Log.i("ResourceUpdateLoader", "removeUpdate success ");
        break;
      }
    }
  }

  private static class InstanceHolder {
    private static final ResourceUpdater INSTANCE = new ResourceUpdater();
  }

  private ResourceUpdater() {
  }

  public static ResourceUpdater getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void requestUpdate(String expireUrl, UpdateListener l) {
    // Only http URLs for which UrlAuthUtils.isValidRemoteUrl returns false go on to be queued.
    if (!TimestampUtils.isHttpUrl(expireUrl)) {
      return;
    }
    if (UrlAuthUtils.isValidRemoteUrl(expireUrl)) {
      return;
    }
    addListener(expireUrl, l);
    enqueue(expireUrl);
  }

  private void enqueue(String expireUrl) {
    // A new UpdateTask, keyed by the URL, is created on every call.
    UpdateTask task = new UpdateTask(expireUrl);
    tasks.enqueue(task);
  }

  private void notifyListeners(String expireUrl, String mediaUrl) {
    // The list is removed before the URL check, so when the new URL is not http the listeners are
    // dropped without being called.
    List<WeakReference<UpdateListener>> list = listeners.remove(expireUrl);

    if (list == null || !TimestampUtils.isHttpUrl(mediaUrl)) {
      return;
    }

    for (WeakReference<UpdateListener> ref : list) {
      if (ref.get() == null) {
        continue;
      }
      ref.get().onUpdated(expireUrl, mediaUrl);
    }
  }

  private class UpdateTask implements NetMission {

    private String url;

    public UpdateTask(String url) {
      this.url = url;
    }

    @Override
    public String getKey() {
      return url;
    }

    @Override
    public Call start() {
      RegenUrlRequest request = new RegenUrlRequest(url, new RegenUrlRequest.Callback2() {
        @Override
        public void onSuccess(String url) {
          // Here url is the callback's new media URL, and UpdateTask.this.url is the expired one
          // used as the listener key.
          notifyListeners(UpdateTask.this.url, url);
          tasks.remove(UpdateTask.this);
        }

        @Override
        public void onError(int code) {
          // On failure the listeners for this URL stay registered, so a later successful request
          // for the same URL notifies them.
          LogFacade.logError("ResourceUpdateLoader", "media fail errorCode = " + code);
          tasks.remove(UpdateTask.this);
        }
      });
      request.start();
      return request.getCall();
    }

    @Override
    public void cancel() {
      pendingUrls.remove(url);
    }
  }
}
