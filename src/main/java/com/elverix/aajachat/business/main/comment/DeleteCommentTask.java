/*
 * Queues comment ids and, through the RequestQueue base, builds one deletecomment request per id
 * with BaseRequest. On success it calls onFinished, and onItemComplete then flags the moment feed
 * via MomentUtils.markRefreshed. Errors go to the base handleError. When the base reports an item
 * as failed, a toast is shown.
 */
package com.elverix.aajachat.business.main.comment;

import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;

import java.util.Map;

import okhttp3.Call;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import lib.base.ui.toast.ToastUtils;

public class DeleteCommentTask extends RequestQueue<String> {
    /**
     * The server reads the id under the key comment_id.
     */
    private RequestParams buildParams(String commentId) {
        RequestParams params = new RequestParams();
        params.put("comment_id", commentId);
        return params;
    }
    @Override
    protected void onItemComplete(String commentId) {
        // Base bookkeeping runs first, then the moment feed is flagged as refreshed.
        super.onItemComplete(commentId);
        MomentUtils.markRefreshed();
    }

    @Override
    protected Call createCall(String commentId) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/moment/deletecomment"));
        builder.setParams(buildParams(commentId));
        builder.setMethod(1);
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String data, int code, Map<String, Object> extras) {
                // Only the outcome matters here; the response body and code are ignored.
                onFinished();
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                // The exception goes to the base queue's error handling, which decides what
                // happens to the item.
                handleError(e);
            }
        });
        // The request is built and executed here, and its Call is returned to the queue.
        return builder.build().execute();
    }

    @Override
    protected void onItemFailed(String item, Exception e) {
        super.onItemFailed(item, e);
        // The toast runs after the base failure bookkeeping and uses the application context, not
        // a view context.
        ToastUtils.show(AajaChatApplication.getAppContext(), "comment delete fail");
    }
}
