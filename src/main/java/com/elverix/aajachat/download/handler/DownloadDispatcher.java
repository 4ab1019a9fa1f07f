/*
 * Routes pause and resume for a download task by its URL: URLs starting with "http" (https
 * included) go to the network handler, all others to the local copy handler. Both handlers are
 * built here and share the given listener.
 */
package com.elverix.aajachat.download.handler;

import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.download.db.DownloadTaskDb;
import com.elverix.aajachat.download.store.DownloadNotifier;

import java.util.List;

/**
 * 下载分发器 - 分发到不同方式的下载处理器
 */
public class DownloadDispatcher {
	private NetDownloadHandler netHandler;
	private LocalDownloadHandler localHandler;

	public DownloadDispatcher(DownloadTaskDb db, DownloadNotifier notifier, DownloadListener listener) {
		netHandler = new NetDownloadHandler(listener);
		localHandler = new LocalDownloadHandler(notifier, db, listener);
	}

	public void pause(DownloadTask task) {
		if (task.getUrl().startsWith("http")) {
			netHandler.pause(task);
		} else {
			localHandler.pause(task);
		}
	}

	public void resume(DownloadTask task) {
		if (task.getUrl().startsWith("http")) {
			netHandler.resume(task);
		} else {
			localHandler.start(task);
		}
	}

	public void delete(DownloadTask task) {
		// Delete does not check the scheme: the local handler removes the file unless it lies
		// under the public directory, and the network handler cancels any transfer by the task's
		// download id.
		localHandler.delete(task);
		netHandler.cancel(task);
	}

	public void deleteAll(List<DownloadTask> tasks) {
		localHandler.deleteFiles(tasks);
		netHandler.cancelAll(tasks);
	}
}
