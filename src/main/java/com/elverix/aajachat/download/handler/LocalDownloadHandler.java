/*
 * Saves a task whose source is a local path by copying it to the task's target path on a
 * background thread. After the copy it records the task in the store and reports the outcome to
 * the listener. start runs that copy, pause does nothing, and the delete methods remove target
 * files asynchronously.
 */
package com.elverix.aajachat.download.handler;

import com.downloader.Error;

import com.aajachat.R;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.download.db.DownloadTaskDb;
import com.elverix.aajachat.download.store.DownloadNotifier;
import elverix.file.FileUtils;
import app.thread.task.ThreadTask;

import java.util.List;

/**
 * 本地文件下载处理器（从本地URI保存）
 */
public class LocalDownloadHandler implements DownloadHandler {
	private DownloadNotifier notifier;
	private DownloadTaskDb store;
	private DownloadListener listener;

	public LocalDownloadHandler(DownloadNotifier notifier, DownloadTaskDb store, DownloadListener listener) {
		this.notifier = notifier;
		this.store = store;
		this.listener = listener;
	}

	public boolean start(final DownloadTask task) {
		completeTask(task);
		return true;
	}

	public void pause(DownloadTask task) {
	}

	private void completeTask(final DownloadTask task) {
		ThreadTask.fromRunnable(new Runnable() {
			@Override
			public void run() {
				String path = task.getPath();
				boolean existed = FileUtils.exists(path);
				// A target that already exists counts as done without copying; the copy source is
				// read from the task's url field.
				boolean done = existed || FileUtils.copyFile(task.getUrl(), path);
				// The task is marked done and stored only once the target file is in place.
				if (done) {
					task.setStatus(3);
					task.setSize(FileUtils.getSize(path));
					store.upsert(task);
				}
				// Listener callbacks fire only when a copy was attempted, so saving an already
				// existing file reports nothing to the listener.
				if (existed == false) {
					if (done) {
						listener.onComplete(task);
					} else {
						Error exception = new Error();
						listener.onError(task, exception);
					}
				}
				DownloadNotifier.showImageNotification(task.getCoverUrl(), TagStyles.getString(R.string.save_success));
			}
		}).execute();
	}

	/**
	 * Deletes every listed path without the public-directory check that delete applies.
	 */
	public void deleteFiles(final List<DownloadTask> list) {
		ThreadTask.fromRunnable(new Runnable() {
			@Override
			public void run() {
				for (DownloadTask task : list) {
					FileUtils.deleteFile(task.getPath());
				}
			}
		}).execute();
	}

	public void delete(DownloadTask task) {
		String path = task.getPath();
		// Files under the public directory chosen by whether the type is 1 are kept; only paths
		// outside it are deleted.
		if (!path.startsWith(DownloadPaths.getPublicDir(task.getType() == 1))) {
			deleteFile(path);
		}
	}

	private void deleteFile(final String path) {
		ThreadTask.fromRunnable(new Runnable() {
			@Override
			public void run() {
				FileUtils.deleteFile(path);
			}
		}).execute();
	}

}
