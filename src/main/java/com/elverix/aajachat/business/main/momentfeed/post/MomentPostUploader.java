/*
 * Sends the publish request for a MomentPost and tracks the in-flight Call for each post id so it
 * can be cancelled. Results go back through PostCallback; on success the response is parsed into a
 * MomentBean and the feed is marked refreshed. A call's entry is dropped when it answers or is
 * cancelled, and hasActiveUploads reports on those entries.
 */
package com.elverix.aajachat.business.main.momentfeed.post;

import android.util.SparseArray;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.json.core.JsonUtils;
import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import okhttp3.Call;

class MomentPostUploader {

    public interface PostCallback {
        void onPostSuccess(MomentPost parent, MomentBean moment);
        void onPostFailed(MomentPost parent, int errorCode);
    }

    private SparseArray<Call> uploadCalls;
    private PostCallback manager;

    public MomentPostUploader(PostCallback manager) {
        uploadCalls = new SparseArray<>();
        this.manager = manager;
    }

    void startUpload(final MomentPost post) {
        // A post without a positive user id is dropped silently: no request is made and neither
        // callback runs, so the manager keeps it pending.
        if (post.userId <= 0) {
            return;
        }

        RequestParams request = buildPublishParams(post);
        RequestMonitor callback = new RequestMonitor() {
            @Override
            public void onSuccess(String result, int statusCode, Map<String, Object> header) {
                // The entry is removed before the manager is told, so its handlers already see
                // this upload as finished.
                uploadCalls.remove(post.id);

                final MomentBean bean = JsonUtils.fromJson(result, MomentBean.class);
                manager.onPostSuccess(post, bean);

                MomentUtils.markRefreshed();

                //发布成功统计
                EventTracker.momentPostSuccess();
            }

            @Override
            public void onError(int statusCode, Exception e, Map<String, Object> header) {
                uploadCalls.remove(post.id);
                // The HTTP status code is passed on as the error code listeners receive.
                manager.onPostFailed(post, statusCode);
                EventTracker.momentPostFailed(statusCode, e != null ? e.getMessage() : "");
            }
        };

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/moment/publish"));
        builder.setType(2);
        builder.setParams(request);
        builder.setCallback(callback);

        Call call = builder.build().execute();
        // Stored after execute returns; re-publishing the same post id replaces the earlier entry.
        uploadCalls.put(post.id, call);
    }

    boolean hasActiveUploads() {
        return uploadCalls.size() > 0;
    }

    private RequestParams buildPublishParams(MomentPost post) {
        RequestParams request = new RequestParams();
        request.put("app_uid", String.valueOf(post.userId));
        // Media paths, resolutions and durations each come as comma-joined strings built by
        // MomentPost; for a text post without media they are empty.
        request.put("media_ids", post.getMediaPaths());
        request.put("post_type", String.valueOf(post.type));
        request.put("text", post.text);
        request.put("resolution", post.getResolutions());
        request.put("duration", post.getChatIds());
        return request;
    }

    void cancelUpload(int postId) {
        if (uploadCalls.get(postId) != null) {
            (uploadCalls.get(postId)).cancel();
            uploadCalls.remove(postId);
        }
    }

    void cancelAll() {
        // Cancels every tracked call before the map is cleared.
        for (int i=0; i < uploadCalls.size(); i++) {
            Call call = uploadCalls.valueAt(i);
            if (call != null) {
                call.cancel();
            }
        }
        uploadCalls.clear();
    }
}
