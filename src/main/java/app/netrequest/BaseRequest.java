/*
 * Builds and runs one HTTP request and turns its JSON reply into a callback. Builder collects the
 * method, URL, parameters, callback, extras and a type, and build picks DefaultRequest,
 * StrictRequest or RawRequest from that type. execute sends GET or POST through HttpClient. The
 * reply goes to handleResponse, which runs parseResponse and then deliverResult; transport errors
 * and parse failures both go to onError and then deliverError. Both paths reach the RequestMonitor
 * on a task posted to TaskScheduler, together with the extras map. Subclasses change the behaviour
 * by overriding handleResponse, parseResponse or onError.
 */
package app.netrequest;

import android.text.TextUtils;

import app.http.HttpClient;
import app.http.RequestMonitor;
import app.http.ResponseCallback;
import app.network.upload.RequestParams;
import app.util.StringUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequest {

    /**
     * Parsed reply: the next value and the data string that are passed to onSuccess.
     */
    class Result {
        int next;
        String data;
    }

    RequestParams params;
    String url;

    private int method;
    protected Map<String, Object> extras;

    protected RequestMonitor callback;

    BaseRequest(Builder builder) {
        this.method = builder.method;
        this.url = builder.url;
        this.params = builder.params;
        this.callback = builder.callback;
        this.extras = builder.extras;
    }

    /**
     * The method comes from the Builder. If setMethod was never called, the value here stays -1
     * and execute throws.
     */
    public Call execute() {

        if (method == Builder.METHOD_GET) {
            return HttpClient.get(url, params, new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    BaseRequest.this.onError(errorCode, e);
                }
            });
        } else if (method == Builder.METHOD_POST) {
            return HttpClient.post(url, params, new ResponseCallback() {
                @Override
                public void onResponse(String response) {
                    handleResponse(response);
                }

                @Override
                public void onError(int errorCode, Exception e) {
                    BaseRequest.this.onError(errorCode, e);
                }
            });
        } else {
            throw new RuntimeException("request method invalid");
        }
    }

    /**
     * Any exception from parsing becomes onError with code -1, including the RuntimeException for
     * a status other than "1". Callers therefore see a single error path.
     */
    protected void handleResponse(String response) {
        try {
            Result result = parseResponse(response);
            deliverResult(result);
        } catch (Exception e) {
            onError(-1, e);
        }
    }

    void deliverError(final int code, final Exception error) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                callback.onError(code, error, extras);
            }
        });
    }

    protected void onError(int errorCode, Exception e) {
        deliverError(errorCode, e);
    }

    /**
     * Status is compared as a string, so a missing status gives an empty string and fails. For
     * example, status "0" with data d throws, with the message built from decryptAes(d). Status
     * "1" with next 3 gives a Result with next 3 and data decryptAes(data). A missing next gives
     * 0.
     */
    protected Result parseResponse(String response) throws JSONException {
        JSONObject jo = new JSONObject(response);
        String status = jo.optString("status");
        if (!"1".equals(status)) {
            String data = jo.optString("data");
            throw new RuntimeException("status is " + status + ", data is " + StringUtils.decryptAes(data));
        }
        Result result = new Result();
        result.next = jo.optInt("next");
        result.data = StringUtils.decryptAes(jo.optString("data"));
        return result;
    }

    /**
     * Posts callback.onSuccess as a TaskScheduler task and passes extras through unchanged.
     */
    void deliverResult(final Result result) {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result.data, result.next, extras);
            }
        });
    }

    public static class Builder {

        public static final int METHOD_GET = 0;
        public static final int METHOD_POST = 1;

        public static final int TYPE_DEFAULT = 0;
        public static final int TYPE_RAW = 1;
        public static final int TYPE_STRICT = 2;

        /**
         * -1 marks an unset method. setMethod accepts only the two constants and throws for any
         * other value.
         */
        private int method = -1;
        private int type = TYPE_DEFAULT;
        private RequestParams params;
        private String url = "";
        private RequestMonitor callback;

        private Map<String, Object> extras;

        public Builder() {
        }

        public Builder setMethod(int method) {
            if (method != METHOD_GET && method != METHOD_POST) {
                throw new RuntimeException("method must be get or post but now is " + method);
            }
            this.method = method;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setUrl(String requestUrl) {
            if (TextUtils.isEmpty(requestUrl)) {
                throw new RuntimeException("request url must not be empty");
            }
            this.url = requestUrl;
            return this;
        }

        public Builder setParams(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder setCallback(RequestMonitor callback) {
            this.callback = callback;
            return this;
        }

        public Builder setExtras(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Any type other than strict or raw yields a DefaultRequest, including an unknown value
         * that setType accepted.
         */
        public DefaultRequest build() {
            if (type == TYPE_STRICT) {
                return new StrictRequest(this);
            } else if (type == TYPE_RAW) {
                return new RawRequest(this);
            } else {
                return new DefaultRequest(this);
            }
        }


    }

}
