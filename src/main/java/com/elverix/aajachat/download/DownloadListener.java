/*
 * Observer interface that DownloadManager2 calls from posted tasks: updated after errors, changed
 * on progress or state, removed on completion.
 */
package com.elverix.aajachat.download;

import com.elverix.aajachat.common.dao.DownloadTask;

public interface DownloadListener {

    void onTaskUpdated(DownloadTask task);

    void onTaskChanged(DownloadTask task);

    void onTaskRemoved(DownloadTask task);
 }
