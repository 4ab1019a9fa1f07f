package com.elverix.aajachat.core.data.file.loading;

import com.elverix.aajachat.common.dao.DownloadTask;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the loading state of the local file data: loading lasts until finish() or hide(), and
 * finished downloads are kept by path until their task is removed.
 */
public class LoadingHelper {

    private static final LoadingHelper instance = new LoadingHelper();

    /**
     * Tasks are keyed by path, so adding a task with the same path replaces the earlier one and
     * keeps its original position in insertion order.
     */
    private final Map<String, DownloadTask> loadedTasks = new LinkedHashMap<>();
    /**
     * Starts as true. Nothing here sets it back to true once finish or hide has run.
     */
    private boolean loading = true;

    private LoadingHelper() {
    }

    public static LoadingHelper getInstance() {
        return instance;
    }

    /**
     * Every method locks the same instance, so all map and flag access is serialized.
     */
    public synchronized void addTask(DownloadTask task) {
        loadedTasks.put(task.getPath(), task);
    }

    public synchronized void removeTask(String path) {
        loadedTasks.remove(path);
    }

    public synchronized void finish() {
        loading = false;
    }

    /**
     * This has the same effect as finish().
     */
    public synchronized void hide() {
        loading = false;
    }
}
