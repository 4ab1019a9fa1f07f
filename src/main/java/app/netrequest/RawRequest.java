/*
 * Hands the raw response body to the callback with next set to -1, with no JSON parsing or status
 * check.
 */
package app.netrequest;

public class RawRequest extends DefaultRequest {

    RawRequest(Builder builder) {
        super(builder);
    }

    /**
     * Skips DefaultRequest's error log.
     */
    @Override
    protected void onError(int errorCode, Exception e) {
        deliverError(errorCode, e);
    }

    protected void handleResponse(String response) {
        Result result = new Result();
        result.data = response;
        result.next = -1;
        deliverResult(result);
    }
}
