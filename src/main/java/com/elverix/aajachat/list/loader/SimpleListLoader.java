/*
 * Loads a whole list with one unpaged HTTP request whose parameters come from getType(). The
 * response is parsed by queryItems on a background ThreadTask. When it has any items, it replaces
 * the shown items and is saved as the cache. loadFromCache can fill an empty list from that cache
 * first. The loading flag keeps to one request at a time, so refresh() does nothing while one
 * runs.
 */
package com.elverix.aajachat.list.loader;

import android.text.TextUtils;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.data.ListCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Loader for simple list without page
 */
public abstract class SimpleListLoader<T> extends BaseListLoader<T> {

    public SimpleListLoader(ListCallback<T> listener) {
        super(listener);
    }

    @Override
    public T getItem(int index) {
        // index must be below getCount(), as there is no bounds check or footer slot here.
        return items.get(index);
    }

    @Override
    public void loadNextPage() {
        if (loading) {
            return;
        }

        final long start = System.currentTimeMillis();
        loading = true;
        notifyComplete();

        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(getName());
        builder.setParams(getType());
        builder.setType(getPageSize());
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(final String response, int httpCode, Map<String, Object> cacheResponse) {
                ThreadTask.TaskBuilder taskBuilder = ThreadTask.newBuilder(new ThreadTask<List<T>>() {

                    @Override
                    protected List<T> doInBackground() {
                        return queryItems(response);
                    }
                });
                taskBuilder.setCallback(new ResultCallback<List<T>>() {
                    @Override
                    public void onResult(List<T> t) {
                        // An empty response keeps the previous items and is not cached.
                        if (hasItems(t)) {
                            saveCache(response);
                            clearItems();
                        }
                        onPageLoaded(response, t);
                        // If cancelled, call and loading are still reset but the listener is not
                        // told.
                        if (!cancelled) {
                            SimpleListLoader.this.onItemsLoaded(t);
                        }
                        loading = false;
                        call = null;
                    }
                });
                taskBuilder.build().execute();
            }

            @Override
            public void onError(int errorCode, Exception e, Map<String, Object> cacheResponse) {
                if (!cancelled) {
                    loadAfterDelay(e.getMessage(), delay());
                }
                loading = false;
                call = null;
            }

            // With no items yet and a failure within 500 ms, the error is held until 500 ms after
            // the start; for example, 200 ms elapsed gives a 300 ms delay.
            private long delay() {
                long time = System.currentTimeMillis() - start;
                return items.size() <= 0 && time <= 500 ? 500 - time : 0;
            }

        });
        call = builder.build().execute();
    }

    @Override
    public void loadFromCache() {
        // Skipped while a cache read runs or once items exist.
        if (refreshing || !items.isEmpty()) {
            return;
        }
        refreshing = true;
        notifyComplete();
        ThreadTask.TaskBuilder taskBuilder = ThreadTask.newBuilder(new ThreadTask<List<T>>() {
            @Override
            protected List<T> doInBackground() {
                String result = FileUtils.readFileToString(getDescription());
                if (!TextUtils.isEmpty(result)) {
                    return queryItems(result);
                } else {
                    return Collections.emptyList();
                }
            }
        });
        taskBuilder.setCallback(new ResultCallback<List<T>>() {
            @Override
            public void onResult(List<T> result) {
                refreshing = false;
                // Unlike the paged loader, the result is appended even if a network response
                // filled items during the read.
                SimpleListLoader.this.onItemsAppended(result);
            }
        });
        taskBuilder.build().execute();
    }

    @Override
    public void refresh() {
        // Reloads the full list; there are no pages to reset.
        loadNextPage();
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
