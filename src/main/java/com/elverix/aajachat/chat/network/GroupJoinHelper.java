/*
 * Sends join and quit requests for an official group chat, one at a time, behind a loading dialog.
 * request stores the new call in activeCall, attaches a JoinCallback and the start time, and shows
 * the dialog. JoinCallback clears activeCall and retryCount and delivers the result no earlier
 * than 500 ms after the start. It also retries failures through RetryJoinTask. Dismissing the
 * dialog cancels the stored call.
 */
package com.elverix.aajachat.chat.network;

import android.app.Activity;

import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.group.join.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class GroupJoinHelper {
    /**
     * Shared with JoinCallback. It is cleared on success, on each error and when the dialog is
     * dismissed.
     */
    static Call activeCall;
    /**
     * Keeps counting across the new JoinCallback that request builds for each attempt. It resets
     * to 0 after a success or a final failure.
     */
    static int retryCount;

    static void requestQuitWithSource(Activity activity, String chatId, int uid, String url, ResultCallback<Integer> callback) {
        request(activity, chatId, uid, "", url, callback);
    }

    /**
     * Takes the start time and returns what is left of a 500 ms minimum. A start 120 ms ago gives
     * 380; a start 700 ms ago gives 0.
     */
    static long remainingMinDelay(long delay) {
        long t = System.currentTimeMillis() - delay;
        return t > 500 ? 0 : 500 - t;
    }

    public static void joinChat(Activity activity, String chatId, String from, ResultCallback<Integer> callback) {
        request(activity, chatId, 0, from, "/v1/officialchat/joinchat", callback);
    }

    public static void quitChat(Activity activity, String chatId, ResultCallback<Integer> callback) {
        requestQuitWithSource(activity, chatId, 0, "/v1/officialchat/quitchat", callback);
    }

    public static void quitChatWithUid(Activity activity, String chatId, int uid, ResultCallback<Integer> callback) {
        requestQuitWithSource(activity, chatId, uid, "/v1/officialchat/quitchat", callback);
    }

    private static void request(Activity activity,String chatId, int uid, String from, String url, ResultCallback<Integer> callback) {
        // An executed call stays stored until a callback or the dialog clears it. A join or quit
        // made meanwhile is dropped, and its callback never runs.
        if (activeCall != null && activeCall.isExecuted()) {
            return;
        }
        EventTracker.joinGroupStart();
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl(url));
        builder.setParams(buildParams(chatId, uid, from));
        builder.setType(2);
        // The start time, keyed by chatId, is read back from the extras in JoinCallback to hold
        // the result until 500 ms have passed.
        builder.setExtras(createTimeMap(chatId));

        final JoinCallback joinCallback = new JoinCallback(activity,callback, chatId, uid,url);
        builder.setCallback(joinCallback);

        activeCall = builder.build().execute();

        DialogManager.showLoadingWithListener(activity, new DialogManager.DismissCallback() {
            @Override
            public void onDismiss() {
                if (activeCall != null) {
                    activeCall.cancel();
                    // A count of 3 fails JoinCallback's "< 3" check. If the cancelled call then
                    // reports an error, no retry is scheduled and the failure goes straight to the
                    // callback.
                    retryCount = 3;
                    activeCall = null;
                }
            }
        });
    }

    private static RequestParams buildParams(String chatId, int uid, String from) {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        // The quitChat and joinChat paths pass 0, so only quitChatWithUid with a positive uid
        // sends new_master_uid.
        if (uid > 0) {
            params.put("new_master_uid", String.valueOf(uid));
        }
        // Any other value, including the empty one used by quits and retries, adds no from_source.
        if ("explore_trending".equals(from)) {
            params.put("from_source", String.valueOf(1));
        } else if ("explore_chat_normal".equals(from)) {
            params.put("from_source", String.valueOf(2));
        }
        return params;
    }

    private static Map<String ,Object> createTimeMap(String chatId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put(chatId, System.currentTimeMillis());
        return extras;
    }
}
