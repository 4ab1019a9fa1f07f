// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader;

/** Bytes written so far and the full length (-1 while the server has not told it). */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
