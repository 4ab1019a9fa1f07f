/*
 * For each post id taken from the RequestQueue base, sends a request to the moment mod endpoint
 * carrying the current uid, the post_id and an op_type of -1. MomentFeedLoader.removePost enqueues
 * the id of each post it removes locally. Success reports back through onFinished, and failure
 * through handleError.
 */
package com.elverix.aajachat.business.main.momentfeed;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import okhttp3.Call;

public class PostModRequest extends RequestQueue<String> {
    private RequestParams buildParams(String str) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        requestParams.put("post_id", str);
        requestParams.put("op_type", String.valueOf(-1));
        return requestParams;
    }

    @Override
    protected Call createCall(String str) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/moment/mod"));
        builder.setParams(buildParams(str));
        builder.setMethod(1);
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String str, int i, Map<String, Object> map) {
                PostModRequest.this.onFinished();
            }

            @Override
            public void onError(int i, Exception exc, Map<String, Object> map) {
                // No further retries for these codes
                if (i == 506 || i == 599) {
                    // retryCount is set before handleError runs, so handleError already sees the
                    // retries as used up.
                    PostModRequest.this.retryCount = PostModRequest.this.maxRetries;
                }
                PostModRequest.this.handleError(exc);
            }
        });
        return builder.build().execute();
    }
}
