/*
 * Sends a friend remark-name change to the server as one request built with BaseRequest.Builder,
 * carrying the caller's user id, the friend's id and the remark. The outcome goes back through
 * ResultCallback. Any success from the request layer counts as success, with no look at the
 * response body or code, and any error counts as failure. Both paths echo the remark that was
 * sent.
 */
package com.elverix.aajachat.business.simpleinfo.edit;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

/**
 * 好友备注名请求
 *
 */
public class FriendRequestSender {

    interface ResultCallback {
        void onResult(boolean success, String remark);
    }

    public void sendRequest(final int appUid, final int targetUid, final String remark, final ResultCallback callback) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/user/setfriendcontract"));
        builder.setParams(buildParams(appUid, targetUid, remark));
        builder.setExtras(null);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int rspCode, Map<String, Object> extras) {
                // A null callback is allowed; the request is still sent and its outcome dropped.
                if (callback != null) {
                    callback.onResult(true, remark);
                }
            }

            @Override
            public void onError(int errCode, Exception ex, Map<String, Object> extras) {
                if (callback != null) {
                    callback.onResult(false, remark);
                }
            }
        });
        builder.build().execute();
    }

    private RequestParams buildParams(int appUid, int targetUid, String remark) {
        RequestParams params = new RequestParams();
        // Ids go out as decimal strings, e.g. 1024 becomes "1024".
        params.put("app_uid", String.valueOf(appUid));
        params.put("friend_app_uid", String.valueOf(targetUid));
        params.put("friend_statement", remark);
        return params;
    }
}
