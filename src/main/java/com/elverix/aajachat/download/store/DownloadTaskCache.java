/*
 * Keeps download tasks in memory under two indexes, one by target path and one by URL, and answers
 * lookups and type queries from them. Until restore marks the cache synced, type queries go to the
 * database instead. clear drops both indexes and resets that flag.
 */
package com.elverix.aajachat.download.store;

import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.download.db.DownloadTaskDb;
import com.elverix.aajachat.download.db.ResultCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadTaskCache {
	/**
	 * ConcurrentHashMap rejects null keys and values, so adding a task with a null path or URL
	 * throws NullPointerException. A later task with the same path or URL replaces the earlier
	 * entry.
	 */
	private Map<String, DownloadTask> tasksByPath = new ConcurrentHashMap<>();
	private Map<String, DownloadTask> tasksByUrl = new ConcurrentHashMap<>();
	private DownloadTaskDb repository;
	private boolean synced = false;

	public DownloadTaskCache(DownloadTaskDb repository) {
		this.repository = repository;
	}

	public void queryByTypes(ResultCallback<List<DownloadTask>> callback, List<Integer> types) {
		if (synced) {
			List<DownloadTask> taskList = new ArrayList<>();
			Iterator<DownloadTask> taskIterator = tasksByPath.values().iterator();
			Set<Integer> typeSet = new HashSet<>();
			for (Integer type : types) {
				typeSet.add(type);
			}
			while (taskIterator.hasNext()) {
				DownloadTask task = taskIterator.next();
				if (typeSet.contains(task.getType())) {
					taskList.add(task);
				}
			}
			// When synced, the callback runs synchronously on the caller's thread with the
			// in-memory matches.
			callback.onSuccess(taskList);
		} else {
			repository.queryByTypes(callback, types);
		}
	}

	public void restore(List<DownloadTask> tasks) {
		synced = true;
		if (tasks != null && !tasks.isEmpty()) {
			for (DownloadTask task : tasks) {
				// The progress percent is rebuilt from the stored bytes: 512 of 2048 gives 25, and
				// a size of 0 gives 0 instead of dividing by zero.
				task.progress = task.getSize() == 0 ? 0 : (int) (task.getProgressSize() * 100L / task.getSize());
				// A task stored at status 1 comes back at status 4.
				if (task.getStatus() == 1) {
					task.setStatus(4);
				}
				add(task);
			}
		}
	}

	public void clear() {
		synced = false;
		tasksByPath.clear();
		tasksByUrl.clear();
	}

	public void addAll(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			add(task);
		}
	}

	public void add(DownloadTask task) {
		tasksByPath.put(task.getPath(), task);
		tasksByUrl.put(task.getUrl(), task);
	}

	public DownloadTask getByPathOrUrl(String path, String url) {
		// The path index wins, and the URL index is consulted only when no task has that path. A
		// null URL there throws, because the map takes no null key.
		DownloadTask taskByPath = tasksByPath.get(path);
		if (taskByPath != null) {
			return taskByPath;
		}
		return tasksByUrl.get(url);
	}

	public DownloadTask getByPath(String path) {
		// A picked local file has no remote url yet: no task (the map takes no null key).
		return path == null ? null : tasksByPath.get(path);
	}

	public boolean hasRunningTasks() {
		// Scans the path index for any task at status 1.
		Iterator<DownloadTask> taskIterator = tasksByPath.values().iterator();
		while (taskIterator.hasNext()) {
			DownloadTask task = taskIterator.next();
			if (task.getStatus() == 1) {
				return true;
			}
		}
		return false;
	}

	public void removeTask(DownloadTask task) {
		// Entries are removed by the task's current path and URL, so a different task stored under
		// the same URL is also dropped from the URL index.
		tasksByPath.remove(task.getPath());
		tasksByUrl.remove(task.getUrl());
	}

	public boolean isCompleted(String path) {
		DownloadTask task = getByPath(path);
		if (task != null && task.getStatus() == 3) {
			return true;
		}
		return false;
	}

	public boolean hasTasks() {
		return tasksByPath.size() > 0;
	}

	public void store(DownloadTask task) {
		tasksByPath.put(task.getPath(), task);
		tasksByUrl.put(task.getUrl(), task);
	}

	public void storeAll(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			store(task);
		}
	}

	public boolean isRunning(String path) {
		DownloadTask task = getByPath(path);
		return task != null && task.getStatus() == 1;
	}
}
