/*
 * Callbacks through which download handlers report a task's progress, its failure with the error,
 * and its completion.
 */
package com.elverix.aajachat.download.handler;

import com.downloader.Error;
import com.elverix.aajachat.common.dao.DownloadTask;

/**
 * 下载监听器 - 统一处理下载回调
 */
public interface DownloadListener {
	void onProgress(DownloadTask task);
	void onError(DownloadTask task, Error error);
	void onComplete(DownloadTask task);
}
