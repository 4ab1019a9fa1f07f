/*
 * Fetches chat information for one chat id and hands either the parsed GroupInfoBean or the
 * failure status code to the callback supplied at construction. requestChatInfo builds a request
 * whose only parameter is chat_id, executes it and keeps the returned Call.
 */
package com.elverix.aajachat.chat.session2;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import lib.json.core.JsonUtils;
import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import okhttp3.Call;

public class GroupInfoLoader {
    private String chatId;
    private GroupInfoCallback callback;
    private Call requestCall;

    public interface GroupInfoCallback {
        void onSuccess(GroupInfoBean info);
        void onFailure(int statusCode);
    }

    public GroupInfoLoader(String chatId, GroupInfoCallback callback) {
        this.chatId = chatId;
        this.callback = callback;
    }

    private RequestParams buildParams() {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        return params;
    }

    public void requestChatInfo() {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/getchatinfo"));
        builder.setParams(buildParams());
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int statusCode, Map<String, Object> headers) {
                // Whatever JsonUtils returns for the body is passed on unchecked.
                GroupInfoBean info = JsonUtils.fromJson(response, GroupInfoBean.class);
                callback.onSuccess(info);
                requestCall = null;
            }

            @Override
            public void onError(int statusCode, Exception error, Map<String, Object> headers) {
                callback.onFailure(statusCode);
                requestCall = null;
            }
        });
        // Kept so that getRequestCall can expose the pending call. Both response paths set it back
        // to null.
        requestCall = builder.build().execute();
    }

    public Call getRequestCall() {
        return requestCall;
    }
}
