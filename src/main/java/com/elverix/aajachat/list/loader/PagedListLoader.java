/*
 * Loads a list one page at a time over HTTP, passing the current page number as the "page"
 * parameter. Each response is parsed by queryItems on a background ThreadTask and then added to
 * items; a non-empty first page also replaces the old items and is saved as the cache. getItem()
 * drives further pages by calling loadNextPage() as the caller nears the end. The loading flag
 * lets only one request run at a time, and a page of 0 means no more pages.
 */
package com.elverix.aajachat.list.loader;

import android.text.TextUtils;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.data.ListCallback;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class PagedListLoader<T> extends BaseListLoader<T> {

    public PagedListLoader(ListCallback<T> listener) {
        super(listener);
    }

    /**
     * Keeping the prior value lets wasFirstPage() tell, after a response, whether the request that
     * produced it was for page 1.
     */
    public void setPage(int page) {
        this.previousPage = this.page;
        this.page = page;
    }

    private RequestParams buildPageParams() {
        RequestParams params = getType();
        params.put("page", String.valueOf(page));
        return params;
    }

    @Override
    public T getItem(int index) {
        // Prefetches when fewer than 10 loaded items remain past the highest index asked for and a
        // later page is due; for example, 30 items and index 22 leave 8, so the next page is
        // requested.
        maxRequestedIndex = Math.max(maxRequestedIndex, index);
        if (items.size() - maxRequestedIndex < 10
                && isPastFirstPage()
                && !loading) {
            loadNextPage();
        }

        // Indexes past the end, such as the extra slot counted by getCount(), give null.
        return index <= items.size() - 1 ? items.get(index) : null;
    }

    @Override
    public void loadNextPage() {
        // Page 0 ends paging; the listener then gets a "no page" error after 500 ms.
        if (!hasPage()) {
            loadAfterDelay("no page", 500);
            return;
        }

        if (loading) {
            return;
        }
        loading = true;

        final long start = System.currentTimeMillis();
        notifyComplete();

        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(getName());
        builder.setParams(buildPageParams());
        builder.setType(getPageSize());
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(final String response, int httpCode, Map<String, Object> cacheResponse) {
                setPage(httpCode);
                ThreadTask.TaskBuilder taskBuilder = ThreadTask.newBuilder(new ThreadTask<List<T>>() {

                    @Override
                    protected List<T> doInBackground() {
                        return queryItems(response);
                    }
                });
                taskBuilder.setCallback(new ResultCallback<List<T>>() {
                    @Override
                    public void onResult(List<T> t) {
                        // An empty first page leaves the shown items in place.
                        if (wasFirstPage() && hasItems(t)) {
                            saveCache(response);
                            clearItems();
                        }
                        onPageLoaded(response, t);
                        // A cancelled loader still resets call and loading, but the listener hears
                        // nothing.
                        if (!cancelled) {
                            PagedListLoader.this.onItemsLoaded(t);
                        }
                        call = null;
                        loading = false;
                    }
                });
                taskBuilder.build().execute();
            }

            @Override
            public void onError(int httpCode, Exception e, Map<String, Object> cacheResponse) {
                if (!cancelled) {
                    loadAfterDelay(e.getMessage(), delay());
                }
                call = null;
                loading = false;
                EventTracker.netFail(getName(), httpCode);
            }

            // Holds back an error on an empty first page until 500 ms after the start; a failure
            // after 120 ms waits 380 ms more.
            private long delay() {
                long time = System.currentTimeMillis() - start;
                return items.size() <= 0 && time <= 500 && isFirstPage() ? 500 - time : 0;
            }

        });
        call = builder.build().execute();
    }

    @Override
    public void loadFromCache() {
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
                // Checked again because a network page may have filled the list while the cache
                // was being read.
                if (items.isEmpty()) {
                    PagedListLoader.this.onItemsAppended(result);
                }
            }
        });
        taskBuilder.build().execute();
    }

    @Override
    public void refresh() {
        // The running call is dropped so loadNextPage() is not stopped by the loading guard.
        if (loading) {
            if (call != null) {
                call.cancel();
            }
            call = null;
            loading = false;
        }

        setPage(1);
        loadNextPage();
    }

    @Override
    protected void clearItems() {
        super.clearItems();
        maxRequestedIndex = 0;
    }

    @Override
    public int getCount() {
        return items.size() + 1;
    }

    public void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    private int previousPage = 1;
    private int page = 1;
    private int maxRequestedIndex = -1;

    protected boolean hasPage() {
        return page != 0;
    }

    protected boolean isFirstPage() {
        return page  == 1;
    }

    protected boolean wasFirstPage() {
        return previousPage == 1;
    }

    protected boolean isPastFirstPage() {
        return page > 1;
    }
}
