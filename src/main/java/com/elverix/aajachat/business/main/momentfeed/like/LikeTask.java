/*
 * Queues like and unlike requests for moments on RequestQueue, one LikeParams per request. For
 * each item, createCall builds a request to the moment-like endpoint and reports the response back
 * through onFinished or handleError. Completed items mark the moment feed refreshed, and failed
 * items show a toast.
 */
package com.elverix.aajachat.business.main.momentfeed.like;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.base.ui.toast.ToastUtils;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import okhttp3.Call;

public class LikeTask extends RequestQueue<LikeParams> {

    /**
     * Sends the current account's uid as app_uid, plus the post id and the enum's numeric state,
     * all as strings; e.g. STATE_LIKE on post p1 gives post_id=p1, state=1.
     */
    private RequestParams buildLikeParams(LikeParams item) {
        RequestParams request = new RequestParams();
        request.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
        request.put("post_id", item.postId);
        request.put("state", String.valueOf(item.state.value));
        return request;
    }

    @Override
    protected void onItemComplete(LikeParams item) {
        super.onItemComplete(item);
        MomentUtils.markRefreshed();
    }

    @Override
    protected Call createCall(final LikeParams item) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/moment/like"));
        builder.setParams(buildLikeParams(item));
        builder.setMethod(1);
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String result, int statusCode, Map<String, Object> header) {
                onFinished();
            }

            @Override
            public void onError(int statusCode, Exception e, Map<String, Object> header) {
                if (statusCode == 506 || statusCode == 599) { //跳过重试
                    retryCount = maxRetries;
                }
                // Every error goes through handleError; the 506 and 599 codes differ only in the
                // retry count set just before.
                handleError(e);
            }
        });
        return builder.build().execute();
    }

    @Override
    protected void onItemFailed(LikeParams item, Exception e) {
        super.onItemFailed(item, e);
        ToastUtils.show(AajaChatApplication.getAppContext(),"like fail");
    }


}
