/*
 * Requires status "1" like BaseRequest, but returns data without decryptAes and leaves data out of
 * the error text.
 */
package app.netrequest;

import org.json.JSONException;
import org.json.JSONObject;

public class StrictRequest extends DefaultRequest {

    StrictRequest(Builder builder) {
        super(builder);
    }

    /**
     * Overriding this replaces DefaultRequest's version, so its status-1 log line is not written.
     */
    protected Result parseResponse(String response) throws JSONException {
        JSONObject jo = new JSONObject(response);
        String status = jo.optString("status");
        if (!"1".equals(status)) {
            throw new RuntimeException("status is " + status);
        }
        Result result = new Result();
        result.next = jo.optInt("next");
        result.data = jo.optString("data");
        return result;
    }



}
