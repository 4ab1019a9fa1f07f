// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader;

/** Told on the main thread as bytes arrive. */
public interface OnProgressListener {
    void onProgress(Progress progress);
}
