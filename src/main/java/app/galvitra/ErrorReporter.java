/*
 * Collects failed requests and uploads them one by one to the export-error endpoint on the failed
 * request's own origin. Request code first gets an id from newTraceId, keyed by a request hash,
 * and later turns the outcome into a SuccessRecord or FailedRecord, which takes that id out of
 * traceIds. enqueue puts a FailedRecord on the pending queue and calls sendNext, whose scheduled
 * task reports only the queue head and only while the sending flag is clear. Each branch of
 * reportFailure, or its request callback, removes the head, clears the flag and calls sendNext
 * again, so the queue drains in order.
 */
package app.galvitra;

import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.Response;

public class ErrorReporter {

    //标识是否正在发送错误日志
    private boolean sending = false;

    //记录每个请求的Trace-Id
    private SparseArray<String> traceIds;

    public ErrorReporter() {
        traceIds = new SparseArray<>();
        pending = new LinkedBlockingQueue<>();
    }

    /**
     * Records waiting to upload, oldest first. The head stays in place while its upload runs and
     * is removed only when that upload ends or is skipped.
     */
    private Queue<FailedRecord> pending;

    public void enqueue(FailedRecord record) {
        pending.add(record);
        sendNext();
    }

    private void sendNext() {
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                // Stops a second upload from starting. The flag is cleared only by reportFailure's
                // branches and callbacks, or below when the queue is empty.
                if (sending) {
                    return;
                }

                sending = true;

                FailedRecord record = pending.peek();

                if (record != null) {
                    reportFailure(record);
                } else {
                    sending = false;
                }


            }
        });

    }

    private String extractOrigin(String url) {
        Uri uri = null;
        try {
            uri = Uri.parse(url);
            return uri.getScheme() + "://" + uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void reportFailure(final FailedRecord record) {
        String origin = extractOrigin(record.url);
        if (!TextUtils.isEmpty(origin) && origin.contains("histatus")) {
            // A record gets no trace id when newTraceId hit its cap and stored nothing, because
            // the later lookup then finds nothing. Such records are discarded.
            if (TextUtils.isEmpty(record.traceId)) {
                pending.remove();
                sending = false;
                sendNext();
                return;
            }

            if (record.url.contains("/v1/admin/exporterr")) {
                //不上报该错误，由于exporterr接口接口里面有一次网络请求，发生错误之后如果一直调用该接口，会没玩没了的循环向服务器发送请求
                pending.remove();
                sending = false;
                sendNext();
                return;
            }

            // The upload goes to the failed request's origin. Success and error both only advance
            // the queue, so a failed upload is not retried.
            BaseRequest.Builder builder = new BaseRequest.Builder();
            builder.setUrl(origin + "/v1/admin/exporterr");
            builder.setParams(buildParams(record));
            builder.setMethod(BaseRequest.Builder.METHOD_POST);
            builder.setCallback(new RequestMonitor() {
                @Override
                public void onSuccess(String data, int next, Map<String, Object> extras) {
                    pending.remove();
                    sending = false;
                    sendNext();
                }

                @Override
                public void onError(int errorCode, Exception e, Map<String, Object> extras) {
                    pending.remove();
                    sending = false;
                    sendNext();
                }
            });
            BaseRequest request = builder.build();
            request.execute();
        } else {
            pending.remove();
            sending = false;
            sendNext();
        }
    }

    private RequestParams buildParams(FailedRecord record) {
        RequestParams params = new RequestParams();
        params.put("err_msg", record.error.getMessage() == null ? ""
                : record.error.getMessage());
        params.put("source", "2");
        params.put("url", record.url);
        params.put("err_param", record.params.getParams()
                .toString());
        params.put("Trace-Id", record.traceId);
        return params;
    }

    /**
     * Returns a random UUID and keeps it under the given hash until a create method consumes it.
     * With more than 100 ids outstanding it stores nothing and returns an empty string, so that
     * request's failure is skipped later. For example, with 100 ids stored a 101st is still
     * accepted; with 101 stored, none is.
     */
    public synchronized String newTraceId(int requestHashCode) {
        if (traceIds.size() > 100) {
            return "";
        }

        String traceId = UUID.randomUUID().toString();
        traceIds.put(requestHashCode, traceId);
        return traceId;
    }

    public synchronized SuccessRecord createSuccess(String url, RequestParams params, Response response) {
        SuccessRecord record = new SuccessRecord();
        // The id is found by params.hashCode(), so it matches only if newTraceId was given that
        // same hash. The entry is then removed, which keeps the map from growing.
        record.traceId = traceIds.get(params.hashCode());
        traceIds.remove(params.hashCode());
        record.params = new RequestParams(params);
        record.url = url;
        record.response = response;
        return record;
    }

    public synchronized FailedRecord createFailure(String url, RequestParams params, int statusCode, Exception error) {
        FailedRecord record = new FailedRecord();
        record.traceId = traceIds.get(params.hashCode());
        traceIds.remove(params.hashCode());
        record.params = new RequestParams(params);
        record.url = url;
        record.statusCode = statusCode;
        record.error = error;
        return record;
    }


    /**
     * Takes the trace id from the SuccessRecord, because createSuccess already removed the map
     * entry. This method needs no lock.
     */
    public FailedRecord createFailure(SuccessRecord successRecord, int statusCode, Exception error) {
        FailedRecord record = new FailedRecord();
        record.traceId = successRecord.traceId;
        record.params = new RequestParams(successRecord.params);
        record.url = successRecord.url;
        record.statusCode = statusCode;
        record.error = error;
        return record;
    }


}
