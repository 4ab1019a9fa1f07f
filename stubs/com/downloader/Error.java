// Stand-in replacement for the PRDownloader library (com.downloader), which the registry does not
// serve. Written from this app's callers: only the members they use; the transfer itself is done by
// OkHttp.
package com.downloader;

/** Why a download failed: a server answer (errorText holds the status) or an exception. */
public class Error {
    private String errorText;
    private Exception exception;

    public Error() {
    }

    public Error(String errorText, Exception exception) {
        this.errorText = errorText;
        this.exception = exception;
    }

    public String getErrorText() {
        return errorText;
    }

    public Exception getException() {
        return exception;
    }
}
