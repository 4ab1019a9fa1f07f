/*
 * Callback contract for request success and error, each with the request's parameters.
 */
package app.http;

import java.util.Map;

public interface RequestMonitor {
    void onSuccess(String url, int traceId, Map<String, Object> requestParams);

    void onError(int code, Exception error, Map<String, Object> requestParams);
}
