/*
 * Runs HTTP downloads through PRDownloader: resume builds and starts a request whose progress,
 * completion and error callbacks update the shared task object and inform the listener. Completion
 * moves the task to status 3 and hands it to LoadingHelper, and errors move it to status 2. Pause
 * and cancel act on the download id the task already holds, and cancel also removes the task's
 * path from LoadingHelper.
 */
package com.elverix.aajachat.download.handler;

import com.downloader.OnDownloadListener;
import com.downloader.Error;
import com.downloader.Progress;
import com.downloader.PRDownloader;
import com.downloader.OnProgressListener;
import com.downloader.request.DownloadRequest;

import app.log2.LogFacade;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.core.data.file.loading.LoadingHelper;

import java.util.List;

/**
 * 网络下载处理器（处理HTTP/HTTPS下载）
 */
public class NetDownloadHandler implements DownloadHandler {
	private DownloadListener listener;

	public NetDownloadHandler(DownloadListener listener) {
		this.listener = listener;
	}

	/**
	 * 开始下载任务
	 */
	private int startDownload(final DownloadTask task) {
		// The file is written into the task's directory under its name; the id returned below
		// comes from request.start.
		DownloadRequest request = PRDownloader.download(task.getUrl(), task.getFileDir(), task.getName()).build();
		request.setOnProgressListener(new OnProgressListener() {
			@Override
			public void onProgress(Progress progress) {
				updateProgress(progress, task);
			}
		});
		int downloadId = request.start(new OnDownloadListener() {

			@Override
			public void onDownloadComplete() {
				finishDownload(task);
			}

			@Override
			public void onError(Error error) {
				handleError(task, error);
			}
		});
		return downloadId;
	}

	/**
	 * 下载完成处理
	 */
	private void finishDownload(DownloadTask task) {
		// A second completion for a task already at status 3 is ignored, so the listener hears of
		// it only once.
		if (task.getStatus() == 3) {
			return;
		}
		// A size of -1 goes down the error path instead of being reported as complete.
		if (task.getSize() == -1) {
			handleError(task, new Error());
			return;
		}
		task.setStatus(3);
		task.setIsNew(true);
		task.progress = 100;
		task.setDownloadTime(System.currentTimeMillis());
		listener.onComplete(task);
		LoadingHelper.getInstance().addTask(task);
	}

	public void cancel(DownloadTask task) {
		PRDownloader.cancel(task.getDownloadId());
		LoadingHelper.getInstance().removeTask(task.getPath());
	}

	public boolean resume(DownloadTask task) {
		task.setStatus(1);
		startDownload(task);
		return true;
	}

	public void pause(DownloadTask task) {
		PRDownloader.pause(task.getDownloadId());
	}

	public void cancelAll(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			PRDownloader.cancel(task.getDownloadId());
			LoadingHelper.getInstance().removeTask(task.getPath());
		}
	}

	/**
	 * 更新下载进度
	 */
	private void updateProgress(Progress progress, DownloadTask task) {
		task.setProgressSize(progress.currentBytes);
		task.setSize(progress.totalBytes);
		// Computed in long arithmetic before the cast, and 0 while the total is unknown or zero;
		// for example, 300 of 1200 bytes gives 25.
		int progressInt = progress.totalBytes > 0 ? (int) (progress.currentBytes * 100L / progress.totalBytes) : 0;
		// The listener is called only when the whole percentage changes, not on every byte update.
		if (task.progress == progressInt) {
			return;
		}
		task.progress = progressInt;
		listener.onProgress(task);
	}

	/**
	 * 错误处理
	 */
	private void handleError(DownloadTask task, Error error) {
		// Logs the exception message when there is one, and the library's error text otherwise.
		LogFacade.logError("NetDownloadHandler", " download fail " + (error.getException() != null ? error.getException().getMessage() : error.getErrorText()));
		task.setStatus(2);
		listener.onError(task, error);
	}

}
