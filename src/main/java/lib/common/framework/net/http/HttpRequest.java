/*
 * Builds one OkHttp request from a url, params and a method, enqueues it on HttpClientManager's
 * client and retries failures itself. send makes a new Call each time. Its callback hands a 2xx
 * body to the ResponseCallback or calls retryOrFail, which sends again while attempts is below
 * retryCount and otherwise calls onError once. The attempts counter belongs to the request, so all
 * sends of it share one retry budget.
 */
package lib.common.framework.net.http;

import app.network.upload.RequestParams;

import java.io.IOException;
import java.util.Map;

import app.http.ResponseCallback;
import lib.http.HttpClientManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One GET (method 0) or POST (method 1) sent through HttpClientManager's client. POST sends the
 * signed params as a form, GET appends the params to the url. A transport failure or a non-2xx
 * answer is sent again up to retryCount times before the callback hears of it. The callback is
 * called on OkHttp's threads.
 */
public class HttpRequest {

    private static final int METHOD_GET = 0;
    private static final int METHOD_POST = 1;

    private final String url;
    private final RequestParams params;
    private final int method;
    private final int retryCount;
    private final ResponseCallback callback;
    /**
     * Retries sent so far. With retryCount 2, a request that keeps failing is sent three times
     * before onError.
     */
    private int attempts;

    private HttpRequest(Builder builder) {
        this.url = builder.url;
        // Missing params become an empty RequestParams, so buildRequest never sees null.
        this.params = builder.params != null ? builder.params : new RequestParams();
        this.method = builder.method;
        this.retryCount = builder.retryCount;
        this.callback = builder.callback;
    }

    /**
     * Returns the first call; cancelling it before it fails also stops the retries.
     */
    public Call enqueue() {
        return send();
    }

    private Call send() {
        Call call = HttpClientManager.getClient().newCall(buildRequest());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call neither retries nor reports.
                if (!call.isCanceled()) {
                    retryOrFail(-1, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        // A 2xx answer with no body is passed on as an empty string.
                        String body = response.body() != null ? response.body().string() : "";
                        if (callback != null) {
                            callback.onResponse(body);
                        }
                    } else {
                        // If retries run out, onError gets the HTTP status from here, or -1 after
                        // a transport failure.
                        retryOrFail(response.code(), new IOException("http " + response.code() + " " + response.message()));
                    }
                } catch (IOException e) {
                    // A body that fails to read is retried as well, carrying the 2xx code.
                    retryOrFail(response.code(), e);
                } finally {
                    // Closing in finally releases the response on every branch, including after a
                    // retry was sent.
                    response.close();
                }
            }
        });
        return call;
    }

    private void retryOrFail(int code, Exception e) {
        if (attempts < retryCount) {
            attempts++;
            send();
        } else if (callback != null) {
            callback.onError(code, e);
        }
    }

    private Request buildRequest() {
        if (method == METHOD_GET) {
            return new Request.Builder().url(params.appendParams(url)).build();
        } else if (method == METHOD_POST) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> entry : params.getSignedParams().entrySet()) {
                // Null values are sent as empty form fields.
                form.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
            }
            return new Request.Builder().url(url).post(form.build()).build();
        }
        // Reached when the builder's method was left at -1 or set to any other value; enqueue then
        // throws before anything is sent.
        throw new IllegalStateException("request method invalid: " + method);
    }

    public static class Builder {
        private String url;
        private RequestParams params;
        private int method = -1;
        private int retryCount;
        private ResponseCallback callback;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder params(RequestParams params) {
            this.params = params;
            return this;
        }

        public Builder method(int method) {
            this.method = method;
            return this;
        }

        public Builder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder callback(ResponseCallback callback) {
            this.callback = callback;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
