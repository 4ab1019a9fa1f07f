// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader;

/** Where a download stands; UNKNOWN for an id that is not (or no longer) held. */
public enum Status {
    /**
     * The library's enum also has QUEUED, which this stub leaves out.
     */
    RUNNING,
    PAUSED,
    COMPLETED,
    CANCELLED,
    FAILED,
    UNKNOWN
}
