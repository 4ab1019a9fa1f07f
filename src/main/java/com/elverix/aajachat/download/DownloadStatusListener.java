package com.elverix.aajachat.download;

import com.elverix.aajachat.common.dao.DownloadTask;

/**
 * Told when a download task is queued, finishes or fails. DownloadManager2 calls it on scheduler
 * queue 2.
 */
public interface DownloadStatusListener {

    /**
     * Called when the task is queued, not when bytes start to arrive. All three callbacks run on
     * scheduler queue 2.
     */
    void onStarted(DownloadTask task);

    void onComplete(DownloadTask task);

    void onFailed(DownloadTask task);
}
