/*
 * Coordinates download tasks by keeping an in-memory cache and a database store in step, feeding a
 * download executor, and telling observers about changes. Most state changes write the task to the
 * cache first, then to the store, then post listener calls through TaskScheduler. The executor is
 * built with this object as its callback, so progress, errors and completion come back through
 * onProgress, onError and onComplete. initialize must run before the cache holds saved tasks,
 * because it opens the store for the given id and loads every task. Besides the codes listed at
 * notifyStatus, resumeTask sets status 1, and cancelTask and restartTask set status 4.
 */
package com.elverix.aajachat.download;

import android.widget.Toast;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.download.db.ResultCallback;
import com.elverix.aajachat.core.data.file.loading.LoadingHelper;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.download.db.DownloadTaskDb;
import com.elverix.aajachat.download.store.DownloadNotifier;
import com.elverix.aajachat.download.store.DownloadRetryHelper;
import com.elverix.aajachat.download.store.DownloadTaskCache;
import elverix.network.NetworkUtils;
import lib.base.ui.toast.ToastUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.log2.LogFacade;
import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.Status;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DownloadManager2 implements com.elverix.aajachat.download.handler.DownloadListener {
    private static DownloadManager2 instance;
    private DownloadTaskDb store = new DownloadTaskDb();
    private List<DownloadListener> listeners = new ArrayList<>();
    private List<DownloadStatusListener> statusListeners = new ArrayList<>();
    private DownloadTaskCache cache = new DownloadTaskCache(store);
    private DownloadNotifier stats = new DownloadNotifier();
    private DownloadRetryHelper records = new DownloadRetryHelper();
    private DownloadTaskExecutor scheduler = new DownloadTaskExecutor(store, stats, this);

    public void initialize(int uniqueId) {
        DownloadPaths.migrateOldPaths();
        // Old download folders are migrated before the store is opened and the tasks are loaded.
        store.open(AajaChatApplication.getAppContext(), uniqueId);
        loadAllTasks();
    }

    private static class SingletonHolder {
        public static DownloadManager2 instance = new DownloadManager2();
    }

    /**
     * Field initializers run before this body, so stats and both listener lists already exist when
     * stats is registered.
     */
    private DownloadManager2() {
        addProgressListener(stats);
    }

    /**
     * The holder class is initialized once by the JVM on first use, so every caller gets the same
     * object even though the static field is assigned without a lock.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = SingletonHolder.instance;
        }
        return instance;
    }

    public void setAutoDownload(boolean enable) {
        store.markAllRead(enable);
        stats.clearCount(enable);
    }

    public void flushStats() {
        stats.increaseImageCount();
    }

    private void loadAllTasks() {
        store.queryAll(new ResultCallback<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> results) {
                stats.initUnread(results);
                cache.restore(results);
                records.addFailedTasks(results);
                LoadingHelper.getInstance().finish();
            }

            @Override
            public void onError(Exception e) {
                // The loading helper is finished on error too, so a failed query does not leave it
                // unfinished.
                LoadingHelper.getInstance().finish();
                LogFacade.logInfo("ChatDownloader", "queryAllTasks Fail " + e.toString());
            }
        });
    }

    /**
     * The task is enqueued first and then recorded, so listeners hear of the start (status 0,
     * onStarted) only after the cache, store and counters hold it.
     */
    private void addTask(DownloadTask task) {
        task.setStatus(0);
        scheduler.enqueue(task);
        cache.add(task);
        store.updateProgress(task);
        stats.increaseCount(task);
        notifyStatus(task, 0);
    }

    public void startTask(DownloadTask task) {
        updateTask(task, true);
    }

    /**
     * The boolean parameter shadows the store field, hence this.store for the database. The flag
     * only decides whether listeners are notified.
     */
    public void updateTask(DownloadTask task, boolean store) {
        cache.store(task);
        this.store.update(task);
        if (store) {
            notifyChanged(task);
        }
    }

    public void canceTasks(List<DownloadTask> removals) {
        cache.storeAll(removals);
        store.updateAll(removals);
    }

    /**
     * Each task leaves the cache, the executor queue, the failed records, the unread counts and
     * the database, in that order.
     */
    public void removeTasks(List<DownloadTask> removals) {
        for (DownloadTask task : removals) {
            cache.removeTask(task);
        }
        scheduler.replaceTasks(removals);
        records.removeFailedTasks(removals);
        stats.removeUnread(removals);
        store.deleteAll(removals);
    }

    public void forgetTasks(List<DownloadTask> registrations) {
        cache.addAll(registrations);
        store.insertAll(registrations);
    }

    /**
     * A task whose path already has a cached task is not added again, and such existing tasks are
     * counted only if they are finished (status 3). With three additions, one matching a finished
     * task, one matching a queued task and one new, restored is 1 and only the new one is
     * enqueued.
     */
    public void restoreTasks(List<DownloadTask> additions) {
        int restored = 0;
        DownloadTask existing;
        for (DownloadTask task : additions) {
            existing = cache.getByPath(task.getPath());
            if (existing != null) {
                if (existing.getStatus() == 3) {
                    restored++;
                }
            } else {
                addTask(task);
            }
        }
        stats.showBatchResult(additions, restored);
    }

    public void pauseTasks(List<DownloadTask> downloads) {
        scheduler.enqueueAll(downloads);
    }

    /**
     * The executor pauses the task before its records are dropped, so it stops before it
     * disappears from the cache and the database.
     */
    public void deleteTask(DownloadTask deletion) {
        scheduler.pauseTask(deletion);
        records.removeFailedTask(deletion);
        cache.removeTask(deletion);
        stats.markRead(deletion);
        store.delete(deletion);
    }

    /**
     * With no network only a toast is shown and the status stays unchanged. A download the library
     * reports as paused is resumed under its id; in any other state the executor starts it again.
     * Either way the status becomes 1, and it is stored and announced.
     */
    public void resumeTask(DownloadTask transfer) {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.show(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.download_fail_net_error), Toast.LENGTH_SHORT);
            return;
        }
        if (PRDownloader.getStatus(transfer.getDownloadId()) == Status.PAUSED) {
            PRDownloader.resume(transfer.getDownloadId());
        } else {
            scheduler.startTask(transfer);
        }
        transfer.setStatus(1);
        cache.store(transfer);
        store.update(transfer);
        notifyChanged(transfer);
    }

    /**
     * Pauses a running download where it is (status 4); resumeTask continues it.
     */
    public void cancelTask(DownloadTask task) {
        PRDownloader.pause(task.getDownloadId());
        task.setStatus(4);
        cache.store(task);
        store.update(task);
        notifyChanged(task);
    }

    /**
     * Status 4 is stored before the executor restarts the task, and listeners are told afterwards.
     */
    public void restartTask(DownloadTask task) {
        task.setStatus(4);
        cache.store(task);
        store.update(task);
        scheduler.restartTask(task);
        notifyChanged(task);
    }

    public void unregisterTask(DownloadTask unregister) {
        cache.removeTask(unregister);
    }

    public void addProgressListener(ProgressListener listener) {
        stats.addListener(listener);
    }

    public void removeProgressListener(ProgressListener listener) {
        stats.removeListener(listener);
    }

    /**
     * Registers a listener for tasks being queued, finished and failed.
     */
    public void addProgressListener(DownloadStatusListener listener) {
        // Duplicates are detected with equals through contains.
        if (!statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    // what: 0 queued, 3 finished, 2 failed (the task status codes)
    private void notifyStatus(final DownloadTask task, final int what) {
        // Any value other than 3 or 2 is reported as onStarted.
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                for (DownloadStatusListener listener : statusListeners) {
                    if (what == 3) {
                        listener.onComplete(task);
                    } else if (what == 2) {
                        listener.onFailed(task);
                    } else {
                        listener.onStarted(task);
                    }
                }
            }
        });
    }

    public boolean containsTaskPath(String filePath) {
        return cache.isCompleted(filePath);
    }

    public boolean containsTask(String filePath) {
        return cache.isRunning(filePath);
    }

    public DownloadTask getTaskByPath(String filePath) {
        return cache.getByPath(filePath);
    }

    /**
     * Looks the task up by path or URL. A found task that has not failed gives its own status. A
     * missing or failed task is enqueued through addTask and 0 is returned, so this query can
     * start a download. For example, a cached task with status 4 returns 4, while one with status
     * 2 is re-added and returns 0.
     */
    public int getTaskStatus(DownloadTask task) {
        DownloadTask holder = cache.getByPathOrUrl(task.getPath(), task.getUrl());
        int architecture;
        if (holder != null && holder.getStatus() != 2) {
            architecture = holder.getStatus();
        } else {
            addTask(task);
            architecture = 0;
        }
        return architecture;
    }

    public boolean hasTasks() {
        return cache.hasTasks();
    }

    public boolean hasNewCount() {
        return stats.hasNewCount();
    }

    public boolean hasRunningTasks() {
        return cache.hasRunningTasks();
    }

    public boolean preferVideo() {
        return stats.preferVideo();
    }

    /**
     * Clears only the in-memory state and the executor; database rows are kept.
     */
    public void clearAll() {
        cache.clear();
        scheduler.clearAll();
        records.clearFailed();
    }

    /**
     * The arguments are reordered for the store, which takes the type list last.
     */
    public void queryPage(List<Integer> list, long start, int count, boolean hasMedia, ResultCallback<List<DownloadTask>> callback) {
        store.queryPage(start, count, hasMedia, callback, list);
    }

    public void queryTasks(List<Integer> types, ResultCallback<List<DownloadTask>> callback) {
        cache.queryByTypes(callback, types);
    }

    /**
     * Executor callback: persists the new progress and posts onTaskChanged.
     */
    @Override
    public void onProgress(DownloadTask task) {
        cache.store(task);
        store.update(task);
        notifyChanged(task);
    }

    @Override
    public void onError(DownloadTask task, Error reason) {
        cache.store(task);
        store.update(task);
        records.recordFailure(task, reason);
        notifyStatus(task, 2);
        notifyUpdated(task);
    }

    @Override
    public void onComplete(DownloadTask task) {
        cache.store(task);
        store.update(task);
        records.removeFailedTask(task);
        notifyStatus(task, 3);
        notifyRemoved(task);
    }

    private void notifyUpdated(final DownloadTask task) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                // The listener list is iterated inside the posted task, so listeners run when the
                // scheduler runs it, not during the call that caused it.
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onTaskUpdated(task);
                }
            }
        });
    }

    private void notifyRemoved(final DownloadTask task) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onTaskRemoved(task);
                }
            }
        });
    }

    private void notifyChanged(final DownloadTask task) {
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                Iterator iterator = listeners.iterator();

                while (iterator.hasNext()) {
                    DownloadListener listener = (DownloadListener) iterator.next();
                    listener.onTaskChanged(task);
                }
            }
        });
    }

    /**
     * 添加下载状态监听
     */
    public void addListener(DownloadListener listener) {
        // Duplicates are checked by identity here, while removeListener relies on equals through
        // List.remove.
        for (DownloadListener item : listeners) {
            if (item == listener) {
                return;
            }
        }
        listeners.add(listener);
    }

    /**
     * 移除下载状态监听
     */
    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    /**
     * These listeners are held by the stats notifier, which receives them through
     * addProgressListener.
     */
    public interface ProgressListener {
        void onProgress(int current, int total);
    }
}
