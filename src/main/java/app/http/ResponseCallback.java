/*
 * Receives either the response body text or an error code and exception.
 */
package app.http;

public interface ResponseCallback {
    void onResponse(String response);

    void onError(int code, Exception error);
}
