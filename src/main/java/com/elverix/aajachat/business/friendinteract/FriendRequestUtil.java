/*
 * Sends a friend request's new state to the server and applies the result locally.
 * modifyRequestState shows an optional loading dialog, posts the uid pair, state and origin, and
 * parses the response for a chat id. When the response holds one, the request is marked connected,
 * a chat user and session are stored, a local relation-change broadcast goes out and the chat id
 * is recorded, all before the caller's callback runs. A static flag stops overlapping
 * dialog-backed calls.
 */
package com.elverix.aajachat.business.friendinteract;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.user.ChatUserFactory;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.chat.recommend.ChatShowPrefs;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequestUtil {

    /**
     * Shared by every call; it is set on each start and cleared in both the success and error
     * callbacks.
     */
    private static boolean requesting = false;

    /**
     * Registers the new contact with both the session store and the user cache under the same chat
     * id.
     */
    private static void saveChatUser(String chatId, FriendRequest request) {
        ChatUser user = ChatUserFactory.fromFriendRequest(chatId, request);
        ChatSessionManager.getInstance().insertUserSession(chatId, user);
        ChatUserManager.getInstance().cacheUser(user);
    }

    public static void modifyRequestState(final Activity activity, final FriendRequest request,
                                          final int state, final FriendRequestCallback callback) {
        // The short form always shows the loading dialog, so it is subject to the one-at-a-time
        // check.
        modifyRequestState(activity, request, state, callback, true);
    }

    private static String parseChatId(String buff) {
        try {
            JSONObject json = new JSONObject(buff);
            return json.optString("chat_id");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void modifyRequestState(final Activity activity, final FriendRequest request,
                                          final int state, final FriendRequestCallback callback, final boolean showDialog) {

        // only one dialog-backed request may run at a time
        if (requesting && showDialog) {
            return;
        }

        requesting = true;

        if (showDialog) {
            DialogManager.showLoading(activity);
        }

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/user/modifyrequeststate"));
        builder.setParams(buildModifyParams(request, state));
        builder.setCallback(new RequestMonitor() {

            @Override
            public void onSuccess(String buff, int responseCode, Map<String, Object> map) {

                // Cleared first so the callback below can start another request.
                requesting = false;

                if (showDialog) {
                    DialogManager.dismissLoading(activity);
                    DialogManager.showSuccess(activity);
                }

                if (!TextUtils.isEmpty(parseChatId(buff))) {
                    // Any chat id forces state 1, whatever state was sent, because a chat id means
                    // the users are now connected.
                    request.state = 1;
                    saveChatUser(parseChatId(buff), request);
                    broadcastRelationChange(request);
                    ChatShowPrefs.addChatId(parseChatId(buff));//真实的已经好友成功了
                }

                if (callback != null) {
                    // Passes the requested state rather than the possibly overwritten
                    // request.state, along with the raw response.
                    callback.onSuccess(state, buff);
                }
            }

            @Override
            public void onError(int errorCodeFromException, Exception exception, Map<String, Object> map) {

                requesting = false;

                if (showDialog) {
                    DialogManager.dismissLoading(activity);
                }

                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
        builder.build().execute();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers inside this app process get the other
     * user's uid and new relation state.
     */
    public static void broadcastRelationChange(FriendRequest request) {
        Intent intent = new Intent("com.elverix.aajachat.relation_change");
        intent.putExtra("other_app_uid", request.otherAppUid);
        intent.putExtra("friend_relation", request.state);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Every value is converted to a string; "state" is the requested state, not request.state.
     */
    private static RequestParams buildModifyParams(FriendRequest request, int state) {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(request.appUid));
        params.put("other_appuid", String.valueOf(request.otherAppUid));
        params.put("state", String.valueOf(state));
        params.put("from", String.valueOf(request.from));
        return params;
    }

    public interface FriendRequestCallback {
        void onSuccess(int state, String buff);

        void onFailure();
    }
}
