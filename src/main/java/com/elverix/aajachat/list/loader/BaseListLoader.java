/*
 * Holds the shared state of a list loader: the accumulated items, the in-flight HTTP call, the
 * loading, refreshing and cancelled flags, and helpers that subclasses call as a load progresses.
 * Results reach the listener through onItemsLoaded or onItemsAppended, which both add to items
 * first. Errors and completion notices are posted through TaskScheduler. Cached responses are
 * written to, and aged by, the file named by getDescription().
 */
package com.elverix.aajachat.list.loader;

import android.text.TextUtils;

import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.data.DataSource;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.data.ListCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Support  for list loader
 */

public abstract class BaseListLoader<T> implements DataSource<T>, ItemSource<T> {
    public abstract void loadNextPage();
    public abstract void loadFromCache();
    public abstract void refresh();

    public BaseListLoader(ListCallback<T> listener) {
        this.listener = listener;
    }

    /**
     * Setting true also cancels any in-flight call; setting false only clears the flag and starts
     * nothing.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
        if (this.cancelled && call != null) {
            call.cancel();
        }
    }

    protected void onPageLoaded(String response, List<T> pageItems) {
    }
    /**
     * Null items add nothing but are still passed to the listener.
     */
    protected void onItemsLoaded(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        if (listener != null) {
            listener.onLoaded(items);
        }
    }

    protected void onItemsAppended(List<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        if (listener != null) {
            listener.onLoadedMore(items);
        }
    }

    /**
     * The write runs on a ThreadTask and is skipped when getDescription() gives an empty name.
     */
    protected void saveCache(final String response) {
        ThreadTask task = ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                String description = getDescription();
                if (TextUtils.isEmpty(description)) {
                    return;
                }
                FileUtils.writeString(description, response);
            }
        });
        task.execute();
    }

    /**
     * Default 0, handed to the request builder's setType; subclasses override it.
     */
    protected int getPageSize() {
        return 0;
    }

    /**
     * Schedules listener.onComplete(); called at the start of every load.
     */
    protected void notifyComplete() {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        });
    }

    /**
     * Despite the name, nothing is loaded: the listener's onError gets the message after delay
     * milliseconds.
     */
    protected void loadAfterDelay(final String error, long delay) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(error);
                }
            }
        }, delay);
    }


    public List<T> getItems() {
        return items;
    }

    /**
     * Fresh means modified less than 180 seconds ago; for example, a file written 100 s ago gives
     * 100000 < 180000 ms.
     */
    public boolean isCacheFresh() {
        return System.currentTimeMillis() - FileUtils.getLastModified(getDescription()) < TimeUnit.SECONDS.toMillis(180);
    }

    protected void clearItems() {
        items.clear();
    }

    protected boolean hasItems(List<T> itemsFromCache) {
        if (itemsFromCache != null && !itemsFromCache.isEmpty()) {
            return true;
        }
        return false;
    }

    protected boolean loading = false;
    protected boolean refreshing = false;
    protected boolean cancelled = false;
    protected List<T> items = new ArrayList<>();
    protected Call call;
    protected ListCallback listener;
}
