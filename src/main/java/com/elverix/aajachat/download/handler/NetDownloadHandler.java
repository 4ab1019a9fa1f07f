package com.elverix.aajachat.download.handler;

import downloader.DownloadCallback;
import downloader.DownloadError;
import downloader.DownloadProgress;
import downloader.Downloader;
import com.elverix.aajachat.download.ProgressListener;
import downloader.request.DownloadRequest;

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
		// The file is written to task.getFileDir() plus task.getName(), so both must be set before
		// resume.
		DownloadRequest request = Downloader.create(task.getUrl(), task.getFileDir(), task.getName()).build();
		request.setProgressListener(new ProgressListener() {
			@Override
			public void onProgress(DownloadProgress progress) {
				updateProgress(progress, task);
			}
		});
		// The returned id is not stored on the task, and pause and cancel read
		// task.getDownloadId().
		int downloadId = request.enqueue(new DownloadCallback() {

			@Override
			public void onComplete() {
				finishDownload(task);
			}

			@Override
			public void onError(DownloadError error) {
				handleError(task, error);
			}
		});
		return downloadId;
	}

	/**
	 * 下载完成处理
	 */
	private void finishDownload(DownloadTask task) {
		// A second completion callback for a task that is already finished is ignored.
		if (task.getStatus() == 3) {
			return;
		}
		// A size of -1 here means no progress update ever gave a total, so a completion without a
		// known length is reported as an error.
		if (task.getSize() == -1) {
			handleError(task, new DownloadError());
			return;
		}
		task.setStatus(3);
		task.setIsNew(true);
		// Progress is forced to 100 because the last progress callback may have rounded down below
		// it.
		task.progress = 100;
		task.setDownloadTime(System.currentTimeMillis());
		listener.onComplete(task);
		LoadingHelper.getInstance().addTask(task);
	}

	public void cancel(DownloadTask task) {
		Downloader.cancel(task.getDownloadId());
		LoadingHelper.getInstance().removeTask(task.getPath());
	}

	public boolean resume(DownloadTask task) {
		// Status 1 is set before enqueueing, so the cache counts the task as running at once.
		task.setStatus(1);
		startDownload(task);
		return true;
	}

	public void pause(DownloadTask task) {
		Downloader.pause(task.getDownloadId());
	}

	public void cancelAll(List<DownloadTask> tasks) {
		for (DownloadTask task : tasks) {
			Downloader.cancel(task.getDownloadId());
			LoadingHelper.getInstance().removeTask(task.getPath());
		}
	}

	/**
	 * 更新下载进度
	 */
	private void updateProgress(DownloadProgress progress, DownloadTask task) {
		task.setProgressSize(progress.downloadedBytes);
		task.setSize(progress.totalBytes);
		// Integer percent, using long math to avoid overflow; for example 512 of 2048 bytes gives
		// 25. An unknown or zero total gives 0.
		int progressInt = progress.totalBytes > 0 ? (int) (progress.downloadedBytes * 100L / progress.totalBytes) : 0;
		// Repeated percentages are dropped so listeners fire at most about 101 times per download.
		if (task.progress == progressInt) {
			return;
		}
		task.progress = progressInt;
		listener.onProgress(task);
	}

	/**
	 * 错误处理
	 */
	private void handleError(DownloadTask task, DownloadError error) {
		// The exception message is preferred, with the error text as the fallback.
		LogFacade.logError("NetDownloadHandler", " download fail " + (error.getException() != null ? error.getException().getMessage() : error.getErrorText()));
		task.setStatus(2);
		listener.onError(task, error);
	}

}
