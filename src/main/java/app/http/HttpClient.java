/*
 * Sends asynchronous GET and POST requests through one shared OkHttp client, tagging each with a
 * Trace-Id header taken from the params or generated by the ErrorReporter. POST bodies are built
 * as multipart when the params carry files, otherwise as a URL-encoded form. Each outcome becomes
 * a SuccessRecord or FailedRecord; 2xx bodies reach the callback as a string, and every failure
 * goes to the callback's onError and is also queued on the reporter.
 */
package app.http;

import android.text.TextUtils;
import android.util.Log;

import app.log2.LogFacade;
import app.netrequest.HttpEventListener;
import app.network.upload.FileParams;
import app.network.upload.MultipartParams;
import app.network.upload.RequestParams;
import app.network.upload.UploadFile;
import app.galvitra.ErrorReporter;
import app.galvitra.FailedRecord;
import app.galvitra.SuccessRecord;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpClient {
    private static OkHttpClient client;
    /**
     * Shared by all requests: builds trace ids and success and failure records, and receives every
     * failure through enqueue.
     */
    private static ErrorReporter reporter = new ErrorReporter();

    static {
        // httpclient 配置
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        // connectionPool
        ConnectionPool connectionPool = new ConnectionPool(10, 5, TimeUnit.MINUTES);
        builder.connectionPool(connectionPool);

        // Read once when the class loads, so LogFacade.init must have run before HttpClient is
        // first touched for network events to be traced.
        if (LogFacade.isEnabled()) {
            builder.eventListenerFactory(HttpEventListener.FACTORY);
        }
        client = builder.build();
        // Up to 128 requests run at once, at most 32 to any one host; further enqueued calls wait
        // in the dispatcher.
        client.dispatcher().setMaxRequests(128);
        client.dispatcher().setMaxRequestsPerHost(32);
    }

    public static OkHttpClient getClient() {
        return client;
    }

    /**
     * A non-empty Trace-Id entry in the params is reused as is; otherwise the reporter derives a
     * new id from the params' hashCode.
     */
    private static String resolveTraceId(RequestParams requestParams) {
        String traceID = requestParams.get("Trace-Id");
        if (!TextUtils.isEmpty(traceID)) {
            return traceID;
        }
        return reporter.newTraceId(requestParams.hashCode());
    }

    /**
     * The body is built before enqueueing, so an exception while building it is thrown to the
     * caller, not passed to the callback. Callbacks run on OkHttp's worker threads, not the
     * caller's.
     */
    public static Call post(final String url, final RequestParams requestParams, final ResponseCallback callback) {
        RequestBody requestBody = buildBody(requestParams);
        final String traceID = resolveTraceId(requestParams);
        Log.d("OKHttp", "submitRequest paramUrl = " + url + "\n" + "trace_id:" + traceID);
        final Request request = new Request.Builder()
                .url(url)
                .addHeader("Trace-Id", traceID)
                .post(requestBody)
                .build();
        Log.d("OkHttpClientProxy", "submitPostRequest url = " + url);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network-level failures such as timeouts or cancellation have no HTTP status,
                // hence the code -1.
                FailedRecord failedRecord = reporter.createFailure(url, requestParams, -1, e);
                dispatchResult(failedRecord, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                SuccessRecord successRecord = reporter.createSuccess(url, requestParams, response);
                handleResponse(successRecord, callback);
            }
        });
        return call;
    }

    public static Call get(final String url, final RequestParams requestParams, final ResponseCallback callback) {
        // Params are encoded into the query string; the records below still receive the bare url,
        // not paramUrl.
        final String paramUrl = requestParams.appendParams(url);
        final String traceID = resolveTraceId(requestParams);
        Log.d("OKHttp", "submitRequest paramUrl = " + paramUrl + "\n" + "trace_id:" + traceID);
        final Request request = new Request.Builder()
                .url(paramUrl)
                .addHeader("Trace-Id", traceID)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                FailedRecord failedRecord = reporter.createFailure(url, requestParams, -1, e);
                dispatchResult(failedRecord, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                SuccessRecord successRecord = reporter.createSuccess(url, requestParams, response);
                handleResponse(successRecord, callback);
            }
        });
        return call;
    }

    private static RequestBody buildBody(RequestParams requestParams) {
        // FileParams is tested before MultipartParams, so an object matching both is sent as a
        // single-file upload.
        if (requestParams instanceof FileParams) {
            FileParams fileParams = (FileParams) requestParams;
            MultipartBody.Builder multipartBuilder = buildMultipartBody(requestParams);

            // With no file set, the request still goes out as multipart holding only the text
            // fields.
            if (fileParams.getFile() != null) {
                // A body supplied by the params takes precedence; only without one is the file
                // itself sent with the given mime type.
                RequestBody fileBody = fileParams.getBody();
                if (fileBody == null) {
                    fileBody = RequestBody.create(MediaType.parse(fileParams.getMimeType()), fileParams.getFile());
                }
                multipartBuilder.addFormDataPart(fileParams.getFieldName(), fileParams.getFileName(), fileBody);
            }

            return multipartBuilder.build();
        } else if (requestParams instanceof MultipartParams) {
            MultipartParams multipartParams = (MultipartParams) requestParams;

            MultipartBody.Builder multipartBuilder = buildMultipartBody(requestParams);

            if (multipartParams.hasParts()) {
                for (UploadFile uploadFile : multipartParams.getParts()) {
                    RequestBody fileBody = uploadFile.getBody();
                    if (fileBody == null) {
                        fileBody = RequestBody.create(MediaType.parse(uploadFile.getMimeType()), uploadFile.getFile());
                    }
                    multipartBuilder.addFormDataPart(uploadFile.getFieldName(), uploadFile.getFileName(), fileBody);
                }
            }

            return multipartBuilder.build();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            // The form branch sends every signed entry, Trace-Id included if present; null values
            // are sent as empty fields.
            for (Map.Entry<String, String> entry : requestParams.getSignedParams().entrySet()) {
                formBuilder.add(entry.getKey(), (entry.getValue() != null ? entry.getValue() : ""));
            }
            return formBuilder.build();
        }
    }

    private static MultipartBody.Builder buildMultipartBody(RequestParams requestParams) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);

        for (Map.Entry<String, String> entry : requestParams.getSignedParams().entrySet()) {
            // The Trace-Id entry is not sent as a form part; the id already travels as a request
            // header.
            if ("Trace-Id".equals(entry.getKey())) {
                continue;
            } else {
                multipartBuilder.addFormDataPart(entry.getKey(), (entry.getValue() != null ? entry.getValue() : ""));
            }
        }
        return multipartBuilder;
    }

    /**
     * A 2xx response hands the body text to onResponse; any other status is reported with its code
     * and the response's reason phrase as the exception message. The finally block releases the
     * body on every path, including when reading it fails.
     */
    private static void handleResponse(SuccessRecord successRecord, ResponseCallback callback) {
        try {
            if (successRecord.response.isSuccessful()) {
                try {
                    String response = successRecord.response.body().string();
                    if (callback != null) {
                        callback.onResponse(response);
                    }
                } catch (Exception e) {
                    FailedRecord failedRecord = reporter.createFailure(successRecord, successRecord.response.code(), e);
                    dispatchResult(failedRecord, callback);
                }
            } else {
                FailedRecord failedRecord = reporter.createFailure(successRecord, successRecord.response.code(), new RuntimeException(successRecord.response.message()));
                dispatchResult(failedRecord, callback);
            }
        } finally {
            if (successRecord.response.body() != null) {
                successRecord.response.body().close();
            }
        }
    }

    /**
     * The callback is notified before the record is queued, and a null callback still queues the
     * record.
     */
    private static void dispatchResult(FailedRecord failedRecord, ResponseCallback callback) {
        if (callback != null) {
            callback.onError(failedRecord.statusCode, failedRecord.error);
        }
        reporter.enqueue(failedRecord);
    }
}
