// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader;

/** Told once, on the main thread, when a download has finished or failed. */
public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
