/*
 * Loads one moment's detail from the server and keeps the raw JSON response as a per-post cache
 * file, so the presenter can show a cached copy. Both paths report through LoadCallback, and
 * fromCache tells them apart. File reads, writes and deletes run as ThreadTask background tasks,
 * so they do not block the caller.
 */
package com.elverix.aajachat.business.main.moment.detail;

import android.text.TextUtils;

import elverix.file.FileUtils;
import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.StoragePaths;

import lib.json.core.JsonUtils;

import java.util.Map;

import okhttp3.Call;

class MomentDetailModel {

    /**
     * The in-flight network call, cleared when it finishes so that cancelRequest leaves completed
     * requests alone.
     */
    private Call call;

    interface LoadCallback {
        void onLoadFailed();

        void onLoaded(MomentBean moment, boolean fromCache);
    }

    private RequestParams buildRequestParams(String momentId) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        requestParams.put("post_id", momentId);
        return requestParams;
    }

    /**
     * The id and suffix are joined with no separator, so post "p7" maps to "p7cache.json" inside
     * the detail directory.
     */
    private String cacheFilePath(String momentId) {
        return StoragePaths.getMomentDetailDir() + momentId + "cache.json";
    }

    void requestDetail(final String momentId, final LoadCallback callback) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setParams(buildRequestParams(momentId));
        builder.setType(2);
        builder.setUrl(UrlProvider.apiUrl("/v1/moment/detail"));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String res, int i, Map<String, Object> map) {
                call = null;
                // An exception from parsing, or from the callback itself, lands in the catch and
                // is reported as onLoaded(null, false). The cache is written only after the
                // callback returns normally.
                try {
                    MomentBean result = JsonUtils.fromJson(res, MomentBean.class);
                    callback.onLoaded(result, false);
                    saveCache(momentId, res);
                } catch (Exception e) {
                    callback.onLoaded(null, false);
                }
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> map) {
                call = null;
                callback.onLoadFailed();
            }
        });
        this.call = builder.build().execute();
    }

    void cancelRequest() {
        if (call != null) {
            call.cancel();
        }
    }

    void loadCache(final String momentId, final LoadCallback callback) {
        ThreadTask.TaskBuilder taskBuilder = ThreadTask.newBuilder(new ThreadTask<MomentBean>() {
            @Override
            protected MomentBean doInBackground() {
                // A missing or empty file yields null, which reaches the callback with fromCache
                // set to true.
                String data = FileUtils.readFileToString(cacheFilePath(momentId));
                if (!TextUtils.isEmpty(data)) {
                    return JsonUtils.fromJson(data, MomentBean.class);
                }
                return null;
            }
        });
        taskBuilder.setCallback((ResultCallback<MomentBean>) moment -> callback.onLoaded(moment, true));
        taskBuilder.build().execute();
    }

    void saveCache(final String momentId, final String data) {
        // Stores the raw response text rather than the parsed bean, so loadCache parses it again.
        ThreadTask.fromRunnable(() -> FileUtils.writeString(cacheFilePath(momentId), data)).execute();
    }

    void deleteCache(final String momentId) {
        ThreadTask.fromRunnable(() -> FileUtils.deleteFile(cacheFilePath(momentId))).execute();
    }
}
