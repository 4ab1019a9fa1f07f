/*
 * Sends the wishing tree's two server calls, posting a wish and fetching another user's wish, and
 * hands each outcome to the Callback2 given at construction. Both build a request with method 1 to
 * an API path and send the account's app_uid, plus the text for a post. On success they read the
 * JSON body's code field and parse wish_entity into a WishItem only when the code is 1. Network
 * errors and bodies that are not JSON reach the callback as -1 with no item. Without a callback,
 * responses are dropped.
 */
package com.elverix.aajachat.business.wishingtree;

import lib.json.core.JsonUtils;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class WishingTreeApi {

    WishingTreeApi(Callback2 callback) {
        this.callback = callback;
    }

    /**
     * result is the server's code, or -1 for a transport or parse failure; item is set only when
     * result is 1 and wish_entity was read.
     */
    interface Callback2 {

        void onWishResult(int result, WishItem item);

        void onFetchResult(int result, WishItem item);
    }

    private Callback2 callback;

    private static RequestParams buildWishParams(String content) {
        UserAccountBean accountBean = UserAccountManager.getInstance().getAccount();
        RequestParams params = new RequestParams();

        params.put("app_uid", String.valueOf(accountBean.mAppUid));
        params.put("wish_content", content);

        return params;
    }

    /**
     * Post wish for a chat.
     */
    public void postWish(String wish) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/wishingtree/wish"));
        builder.setParams(buildWishParams(wish));
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String content, int code, Map<String, Object> header) {
                // With no callback, the body is not even parsed.
                if (callback == null) {
                    return;
                }
                int result = -1;
                WishItem item = null;
                try {
                    JSONObject object = new JSONObject(content);
                    result = object.optInt("code");
                    if (result == 1) {
                        item = JsonUtils.parseObject(object.getString("wish_entity"), WishItem.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onWishResult(result, item);
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> header) {
                // Every transport failure maps to -1, whatever the HTTP code was.
                if (callback != null) {
                    callback.onWishResult(-1, null);
                }
            }
        });
        BaseRequest request = builder.build();
        request.execute();
    }

    private static RequestParams buildFetchParams() {
        UserAccountBean accountBean = UserAccountManager.getInstance().getAccount();
        RequestParams params = new RequestParams();

        params.put("app_uid", String.valueOf(accountBean.mAppUid));

        return params;
    }

    /**
     * fetch a wished chat.
     */
    public void fetchWish() {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/wishingtree/fetchwish"));
        builder.setParams(buildFetchParams());
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String content, int code, Map<String, Object> header) {
                if (callback == null) {
                    return;
                }
                int result = -1;
                WishItem item = null;
                try {
                    JSONObject object = new JSONObject(content);
                    result = object.optInt("code");
                    if (result == 1) {
                        item = JsonUtils.parseObject(object.getString("wish_entity"), WishItem.class);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Resetting to -1 makes code 1 without a readable wish_entity count as
                    // failure, which the presenter handles by closing the shake dialog with a
                    // toast.
                    result = -1;
                }
                callback.onFetchResult(result, item);
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> header) {
                if (callback != null) {
                    callback.onFetchResult(-1, null);
                }
            }
        });
        BaseRequest request = builder.build();
        request.execute();
    }
}
