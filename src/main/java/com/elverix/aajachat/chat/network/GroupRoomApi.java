/*
 * Joins and quits chat rooms with retries. Both requests share one activeCall slot and one
 * retryCount, so while either is in flight a new join or quit is dropped. A failed request is
 * reissued after 1 s until three retries have failed; then the callback gets the code and message.
 * A successful join is parsed into a GroupBean and delivered no earlier than 500 ms after its
 * start, while a successful quit reports null.
 */
package com.elverix.aajachat.chat.network;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import lib.json.core.JsonUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.group.join.ResultCallback;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class GroupRoomApi {
    private static Call activeCall;
    private static int retryCount;

    public static void cancelRequest() {
        if (activeCall != null) {
            // activeCall is not cleared here. The cancelled call's onError then clears it and does
            // not schedule a retry.
            activeCall.cancel();
            // Resetting the count gives the next request a full set of retries.
            retryCount = 0;
        }
    }

    public static void quitChatRoom(String chatId, ResultCallback<GroupBean> callback) {
        // An executed call stays stored until its callback clears it, so overlapping join or quit
        // calls return without calling their callbacks.
        if (activeCall != null && activeCall.isExecuted()) {
            return;
        }
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chatroom/quitchatroom"));
        builder.setParams(buildParams(chatId));
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int code, Map<String, Object> extras) {
                // Clearing the slot before the callback lets the callback start the next join or
                // quit at once.
                activeCall = null;
                retryCount = 0;
                callback.onSuccess(null);

            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                // A call cancelled through cancelRequest is still stored here. Its error is
                // dropped: no retry is made and the callback is not called.
                if (activeCall != null && activeCall.isCanceled()) {
                    activeCall = null;
                    return;
                }
                activeCall = null;

                // Post-increment: counts 0, 1 and 2 retry, and count 3 fails. A request is
                // therefore tried at most four times, and the count then resets for the next
                // request.
                if (retryCount++ < 3) {
                    // activeCall was cleared above, so the rescheduled call gets past the
                    // in-flight guard.
                    TaskScheduler.schedule(2, () -> quitChatRoom(chatId,callback), TimeUnit.SECONDS.toMillis(1));
                } else {
                    retryCount = 0;
                    callback.onFailure(code, e.getMessage());
                }
            }
        });

        activeCall = builder.build().execute();
    }

    public static void joinChatRoom(String chatId, ResultCallback<GroupBean> callback) {
        if (activeCall != null && activeCall.isExecuted()) {
            return;
        }

        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(UrlProvider.apiUrl("/v1/chatroom/joinchatroom"));
        builder.setParams(buildParams(chatId));
        // Only join stores a start time, so only join waits for the 500 ms minimum.
        builder.setExtras(createTimeMap(chatId));
        builder.setType(2);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String response, int code, Map<String, Object> extras) {
                activeCall = null;
                retryCount = 0;
                // The wait is what remains of 500 ms since the start time stored under chatId.
                // Parsing happens inside the delayed task as well.
                TaskScheduler.schedule(2, () -> {
                    final GroupBean group = JsonUtils.fromJson(response, GroupBean.class);
                    callback.onSuccess(group);
                }, remainingMinDelay((Long) extras.get(chatId)));
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                if (activeCall != null && activeCall.isCanceled()) {
                    activeCall = null;
                    return;
                }
                activeCall = null;

                if (retryCount++ < 3) {
                    TaskScheduler.schedule(2, () -> joinChatRoom(chatId,callback), TimeUnit.SECONDS.toMillis(1));
                } else {
                    retryCount = 0;
                    callback.onFailure(code, e.getMessage());
                }
            }
        });

        activeCall = builder.build().execute();
    }

    private static RequestParams buildParams(String chatId) {
        RequestParams params = new RequestParams();
        params.put("chat_id", chatId);
        params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        return params;
    }

    private static Map<String ,Object> createTimeMap(String chatId) {
        Map<String, Object> extras = new HashMap<>();
        extras.put(chatId, System.currentTimeMillis());
        return extras;
    }

    /**
     * The argument is the start time. If 320 ms have passed it returns 500 − 320 = 180; once more
     * than 500 ms have passed it returns 0.
     */
    private static long remainingMinDelay(long delay) {
        long t = System.currentTimeMillis() - delay;
        return t > 500 ? 0 : 500 - t;
    }
}
