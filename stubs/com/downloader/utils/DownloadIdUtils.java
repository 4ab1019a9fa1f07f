// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader.utils;

/** The id of a download is fixed by its url, folder and file name, so a caller can work it out ahead. */
public class DownloadIdUtils {

    public static int generateId(String url, String dirPath, String fileName) {
        return (url + '\u0000' + dirPath + '\u0000' + fileName).hashCode();
    }
}
