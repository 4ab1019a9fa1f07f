/*
 * Runs a chat media upload as two callback-driven HTTP requests. The execute method sends an
 * upload check with the task's metadata and MD5. If the parsed response reports the media as
 * already uploaded, the result is handled at once; otherwise a multipart upload of the file and an
 * optional poster follows. Both responses go through parseResult and handleUploadResult, and
 * results reach the Callback as onSuccess or onError. The upload call is reported through
 * onCallCreated.
 */
package com.elverix.aajachat.chat.upload;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import app.http.RequestMonitor;
import app.network.upload.MultipartParams;
import app.network.upload.RequestParams;
import app.network.upload.UploadFile;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;

import com.elverix.aajachat.chat.network.UrlProvider;

import java.io.File;
import java.util.Map;

import okhttp3.Call;

public class UploadWorker {

    /**
     * Implemented by UploadManager. onCallCreated lets it swap in the second request's call for
     * cancelling.
     */
    public interface Callback {

        void onSuccess(UploadTask task, String mediaUrl, String thumbUrl);

        void onError(UploadTask task, Exception e);

        void onCallCreated(long msgLocalId, Call call);
    }

    UploadWorker() {
    }

    private Call startCheck(final UploadTask task, final Callback callback) {

        // Uses the compressed file when present, so the check describes the same file that will be
        // sent.
        final File file = new File(!TextUtils.isEmpty(task.getCompressedPath()) ? task.getCompressedPath() : task.getFilePath());

        // The check sends plain form parameters and no file, and buildRequest ignores the MIME
        // type in this case.
        RequestParams params = buildRequest(true, task, file, "");

        RequestMonitor requestMonitor = new RequestMonitor() {
            @Override
            public void onSuccess(String body, int code, Map<String, Object> extraMap) {
                Log.i("UploadWorker", "doCheck " + body);
                UploadCheckResult result = parseResult(body);

                if (result == null) {
                    callback.onError(task, new IllegalArgumentException("check result, bean null"));
                    return;
                }

                // An is_uploaded of 1 skips the upload request. Any other value, including a
                // missing field left at 0, starts the multipart upload.
                if (result.isUploaded == 1) {
                    handleUploadResult(result, task, callback);
                } else {
                    startUpload(task, callback);
                }
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extraMap) {
                callback.onError(task, e);
            }
        };

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/uploadcheck"));
        builder.setParams(params);
        builder.setExtras(null);
        builder.setCallback(requestMonitor);

        BaseRequest request = builder.build();

        // UploadManager stores this returned check call as the task's cancellable call.
        Call call = request.execute();
        return call;
    }

    private void startUpload(final UploadTask task, final Callback callback) {
        final File file = new File(!TextUtils.isEmpty(task.getCompressedPath()) ? task.getCompressedPath() : task.getFilePath());

        String mimeType = task.isFlagged() ? "image/" : "video/" + FileUtils.getFileExtension(file.getName());

        RequestParams params = buildRequest(false, task, file, mimeType);

        RequestMonitor requestMonitor = new RequestMonitor() {

            @Override
            public void onSuccess(String body, int code, Map<String, Object> extraMap) {
                Log.i("UploadWorker", "doUpload response = " + body);

                UploadCheckResult result = parseResult(body);
                if (result == null) {
                    callback.onError(task, new IllegalArgumentException("upload result, bean null"));
                    return;
                }

                handleUploadResult(result, task, callback);
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extraMap) {
                callback.onError(task, e);
            }
        };

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/upload"));
        builder.setParams(params);
        builder.setExtras(null);
        builder.setCallback(requestMonitor);

        BaseRequest request = builder.build();

        Call call = request.execute();
        // Reported through the callback because this method runs inside the check response and has
        // no caller to return the call to.
        callback.onCallCreated(task.getMsgLocalId(), call);
    }

    /**
     * Entry point. It always begins with the check request.
     */
    public Call execute(final UploadTask task, final Callback callback) {
        return startCheck(task, callback);
    }


    private RequestParams buildRequest(boolean isCheck, UploadTask task, File file, String mimeType) {
        RequestParams params = null;
        // The check uses plain params and the upload uses a multipart body; both then get the same
        // metadata fields below.
        if (isCheck) {
            params = new RequestParams();
        } else {
            MultipartParams mp = new MultipartParams();

            // The local thumbnail, when set, is added first as the media_poster part.
            if (!TextUtils.isEmpty(task.getLocalThumbnail())) {
                mp.addPart(new UploadFile("media_poster", new File(task.getLocalThumbnail()), "image/"));
            }

            mp.addPart(new UploadFile("media", file, mimeType));

            params = mp;
        }

        params.put("chat_id", task.getChatId());
        params.put("user_id", task.getUserId());
        // toRequestMediaType runs while the check is being built, so an unsupported type throws
        // before any request is made and no callback fires.
        params.put("media_type", "" + toRequestMediaType(task.getMediaType()));
        params.put("duration", String.valueOf(task.getDuration()));
        params.put("height", String.valueOf(task.getHeight()));
        params.put("width", String.valueOf(task.getWidth()));
        //已压缩的文件 degree 传 0
        params.put("degree", !TextUtils.isEmpty(task.getCompressedPath()) ? "0" : String.valueOf(task.getDegree()));
        params.put("md5", task.getMd5());
        return params;
    }


    private UploadCheckResult parseResult(String body) {

        UploadCheckResult bean = null;
        try {
            // Trims the body before parsing. A null body or malformed JSON ends in the catch and
            // yields null, which both callers report as an error.
            bean = JSON.parseObject(body.trim(), UploadCheckResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return bean;
    }


    private void handleUploadResult(UploadCheckResult bean, UploadTask task, Callback callback) {
        // Fills in values the client lacked: the duration for media type 4 only when it is 0, and
        // the width and height when they are zero or negative. Example: a task with width 0 and a
        // response width of 720 ends up with width 720 before the callback.
        if (task.getMediaType() == 4 && task.getDuration() == 0) {
            task.setDuration((long) bean.duration);
        }

        if (task.getWidth() <= 0) {
            task.setWidth(bean.width);
        }
        if (task.getHeight() <= 0) {
            task.setHeight(bean.height);
        }

        // Success needs both a thumbnail and a media URL. If either is empty, the task fails even
        // though the server responded.
        if (TextUtils.isEmpty(bean.thumbnail) || TextUtils.isEmpty(bean.mediaUrl)) {
            callback.onError(task, new IllegalArgumentException("upload success, thumbnail empty"));
        } else {
            callback.onSuccess(task, bean.mediaUrl, bean.thumbnail);
        }
    }


    /**
     * Local type 2 becomes 0, 3 becomes 2 and 4 becomes 1. Any other type throws
     * IllegalArgumentException.
     */
    private int toRequestMediaType(int localMediaType) {
        switch (localMediaType) {
            case 2:
                return 0;
            case 3:
                return 2;
            case 4:
                return 1;
            default:
                throw new IllegalArgumentException("unkown mediaType " + localMediaType);
        }

    }
}
