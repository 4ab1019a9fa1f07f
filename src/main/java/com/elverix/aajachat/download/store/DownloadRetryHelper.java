/*
 * Collects failed download tasks keyed by download id and resubmits them in one list to
 * DownloadManager2, either at once on a network change or after a 10 second delay. The constructor
 * registers the network listener, so each instance adds its own listener.
 */
package com.elverix.aajachat.download.store;

import android.util.SparseArray;

import app.log2.LogFacade;
import app.network.manager.NetworkMonitor;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import com.downloader.Error;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.download.DownloadManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DownloadRetryHelper {
	private SparseArray<DownloadTask> retryTasks = new SparseArray<DownloadTask>();
	// 出现过下载失败后，网络变化时立即重试
	private boolean retrying = false;
	private int retryCount = 0;

	public DownloadRetryHelper() {
		registerNetListener();
	}

	private void retryTasks() {
		if (retryTasks.size() == 0) {
			return;
		}
		// retryCount only ever increases here, so at most 11 rounds run (counts 0 through 10) and
		// every call after that stops at this check.
		if (retryCount > 10) {
			LogFacade.logInfo("DownloadRetryHelper", "retry count over");
			return;
		}
		retryCount++;
		List<DownloadTask> list = new ArrayList<>();
		for (int i = 0; i < retryTasks.size(); i++) {
			DownloadTask task = retryTasks.valueAt(i);
			// With isAutoRetry set, a repeat failure of a type 1 task raises no failure notice in
			// DownloadNotifier.
			task.isAutoRetry = true;
			list.add(task);
		}
		// The tasks are sorted by download time, oldest first, before the list is passed on.
		Collections.sort(list, new Comparator<DownloadTask>() {
			@Override
			public int compare(DownloadTask task1, DownloadTask task2) {
				long downloadTime1 = task1.getDownloadTime();
				long downloadTime2 = task2.getDownloadTime();
				return downloadTime1 < downloadTime2 ? -1 : (downloadTime1 == downloadTime2 ? 0 : 1);
			}
		});

		DownloadManager2.getInstance().pauseTasks(list);
		// The set is emptied after each round, so a task is retried again only if it is recorded
		// as failed anew.
		clearFailed();
	}

	private void registerNetListener() {
		NetworkMonitor.register(new NetworkMonitor.ConnectionListener() {
			@Override
			public void onNetworkTypeChanged(int type) {
				if (!retrying) {
					scheduleRetry();
				} else {
					retryTasks();
				}
			}
		});
	}

	public void addFailedTasks(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			// Tasks at status 3 are skipped, and a repeated download id replaces the earlier
			// entry.
			if (task.getStatus() != 3) {
				retryTasks.put(task.getDownloadId(), task);
			}
		}
		scheduleRetry();
	}

	public void removeFailedTasks(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			removeFailedTask(task);
		}
	}

	private void scheduleRetry() {
		TaskScheduler.schedule(2, new Runnable() {
			@Override
			public void run() {
				// The delayed retry is dropped if the network is not connected when it fires.
				if (NetworkMonitor.isConnected()) {
					retryTasks();
				}
			}
		}, 10 * 1000l);
	}

	public void removeFailedTask(DownloadTask task) {
		retryTasks.remove(task.getDownloadId());
	}

	public void recordFailure(DownloadTask task, Error error) {
		retrying = true;
		// isAutoRetry is cleared here and is set again only when a retry round resubmits the task.
		task.isAutoRetry = false;
		retryTasks.put(task.getDownloadId(), task);
	}

	public void clearFailed() {
		retryTasks.clear();
	}

}
