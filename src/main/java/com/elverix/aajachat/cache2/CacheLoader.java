/*
 * Loads a value of type T from a local cache file and from a network request, and reports each
 * stage to a CacheLoadListener through TaskScheduler posts. Subclasses supply the cache key, which
 * is used as the file name, the parser used by both paths, and the request parameters, URL and
 * source type. A remote response that parses to a non-null value is written back to the cache file
 * in the background. The detached flag suppresses result delivery after cancelRemote or detach,
 * until attach is called. The localLoading and remoteLoading flags reject a second load of the
 * same kind while one is still running.
 */
package com.elverix.aajachat.cache2;

import android.text.TextUtils;

import com.elverix.aajachat.analytics.EventTracker;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public abstract class CacheLoader<T> {
    private CacheLoadListener<T> listener;


    protected T localData;
    protected T remoteData;
    private Call requestCall;

    private boolean remoteLoading = false;
    private boolean localLoading = false;
    private boolean detached = false;

    public CacheLoader(CacheLoadListener<T> listener) {
        this.listener = listener;
    }

    protected abstract T parseLocal(String content);

    protected abstract String getCacheKey();

    /**
     * Delay in milliseconds applied to remote-result and error callbacks; local results are posted
     * without delay. With the default of 1000, those callbacks arrive about one second after the
     * result.
     */
    protected long getCacheDuration() {
        return 1000;
    }

    private void saveLocal(final String content) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeString(getCacheKey(), content);
            }
        }).execute();
    }

    private void notifyLoadStart() {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadStart();
                }
            }
        });
    }


    public T getLocalData() {
        return localData;
    }

    public T getRemoteData() {
        return remoteData;
    }

    /**
     * The cache counts as fresh when its file was modified less than 60 seconds ago. For example,
     * a file written 45 s ago gives true and one written 61 s ago gives false. getCacheDuration
     * plays no part in this check.
     */
    public boolean isCacheFresh() {
        long lastModified = FileUtils.getLastModified(getCacheKey());
        return System.currentTimeMillis() - lastModified < TimeUnit.SECONDS.toMillis(60);
    }

    public void attach() {
        detached = false;
    }

    /**
     * Sets detached so that a result still in flight is not stored or delivered, and cancels the
     * network call if one is held. The listener is kept, so attach() restores delivery.
     */
    public void cancelRemote() {
        detached = true;
        if (requestCall != null) {
            requestCall.cancel();
        }
    }

    /**
     * Returns false and starts nothing when a local read is already running. An empty or missing
     * file yields null, and that null is still stored and delivered to onLocalLoaded.
     */
    public boolean loadLocal() {
        if (localLoading) {
            return false;
        }
        localLoading = true;
        notifyLoadStart();
        ThreadTask.TaskBuilder<T> builder = ThreadTask.newBuilder(new ThreadTask<T>() {
            @Override
            protected T doInBackground() {
                String fileString = FileUtils.readFileToString(getCacheKey());
                T bean =  null;
                if (!TextUtils.isEmpty(fileString)) {
                    bean = parseLocal(fileString);
                }
                return bean;
            }
        });
        builder.setCallback(new ResultCallback<T>() {
            @Override
            public void onResult(T t) {
                // The flag is cleared before the detached check, so a detached loader can still
                // load again later.
                localLoading = false;
                if (!detached) {
                    localData = t;
                    notifyLocalLoaded(t);
                }
            }
        });
        builder.build().execute();
        return true;
    }

    public boolean loadRemote() {
        if(remoteLoading ){
            return false;
        }
        remoteLoading = true;
        notifyLoadStart();
        BaseRequest.Builder requestBuilder = new BaseRequest.Builder();
        requestBuilder.setMethod(1);
        // getStatKey serves as both the request URL and the key reported to EventTracker on
        // failure.
        requestBuilder.setUrl(getStatKey());

        requestBuilder.setParams(createRequest());

        requestBuilder.setExtras((Map) null);
        requestBuilder.setType(getSource());
        requestBuilder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(final String content, int code, Map<String, Object> map) {
                ThreadTask.TaskBuilder<T> builder = ThreadTask.newBuilder(new ThreadTask<T>() {
                    @Override
                    protected T doInBackground() {
                        T bean =  parseLocal(content);
                        return bean;
                    }
                });
                builder.setCallback(new ResultCallback<T>() {
                    @Override
                    public void onResult(T t) {
                        // Only a response that parses to a non-null value overwrites the cache
                        // file, so an unparsable response leaves the previous cache in place.
                        if(t != null){
                            saveLocal(content);
                        }
                        if (!detached) {
                            remoteData = t;
                            notifyRemoteLoaded(t);
                        }
                        // remoteLoading is cleared only after the background parse finishes, so a
                        // loadRemote call made during parsing is still rejected.
                        remoteLoading = false;
                        requestCall = null;
                    }
                });
                builder.build().execute();
            }

            @Override
            public void onError(int httpCode, Exception e, Map<String, Object> map) {
                remoteLoading = false;
                requestCall = null;
                if (!detached) {
                    notifyFailed(e.getMessage());
                }
                EventTracker.netFail(getStatKey(), httpCode);
            }
        });
        // Keeps the Call so that cancelRemote can cancel it; both completion paths reset it to
        // null.
        requestCall = requestBuilder.build().execute();
        return true;
    }

    /**
     * Unlike cancelRemote, this also drops the listener, so a later attach() resumes storing
     * results but sends no callbacks. A request already running is not cancelled.
     */
    public void detach() {
        detached = true;
        listener = null;
    }

    protected abstract RequestParams createRequest();

    private void notifyRemoteLoaded(final T bean) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRemoteLoaded(bean);
                }
            }
        }, getCacheDuration());
    }

    private void notifyLocalLoaded(final T bean) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocalLoaded(bean);
                }
            }
        });
    }

    private void notifyFailed(final String msg) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        }, getCacheDuration());
    }

    protected abstract int getSource();

    protected abstract String getStatKey();
}
