/*
 * Handles the result of a GroupJoinHelper request and keeps everything needed to repeat it. On
 * success it reads is_join and clears the helper's shared call and retry count. After the 500 ms
 * minimum it dismisses the loading dialog and passes is_join to the callback. On error it reissues
 * the request through RetryJoinTask after 1 s, up to three times, before reporting failure.
 */
package com.elverix.aajachat.chat.network;

import android.app.Activity;

import app.http.RequestMonitor;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.group.join.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

final class JoinCallback implements RequestMonitor {
    final Activity activity;
    final String chatId;
    final int uid;
    final String url;
    final ResultCallback<Integer> callback;

    JoinCallback(Activity activity,ResultCallback<Integer> callback, String chatId, int uid,String url) {
        this.activity = activity;
        this.callback = callback;
        this.chatId = chatId;
        this.uid = uid;
        this.url = url;
    }

    @Override
    public void onSuccess(String response, int code, Map<String,Object> extras) {
        // The AtomicInteger is a final holder that the delayed Runnable can read. A missing
        // is_join, or a response that is not JSON, leaves it at 0.
        final AtomicInteger isJoin = new AtomicInteger();
        try {
            JSONObject jsonObject = new JSONObject(response);
            isJoin.set(jsonObject.optInt("is_join"));
        }catch (JSONException e) {
            e.printStackTrace();
        }

        GroupJoinHelper.activeCall = null;
        GroupJoinHelper.retryCount = 0;

        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                DialogManager.dismissLoading(activity);
                callback.onSuccess(isJoin.get());
            }
        }, GroupJoinHelper.remainingMinDelay((Long) extras.get(chatId)));

        // joinGroupOk is tracked right away, before the delayed callback, and only when is_join is
        // 0.
        if (isJoin.get() == 0) {
            EventTracker.joinGroupOk();
        }
    }

    @Override
    public void onError(int code, Exception e, Map<String,Object> extras) {
        GroupJoinHelper.activeCall = null;

        // Counts 0 to 2 retry; count 3 dismisses the dialog and calls onFailure. Cancelled calls
        // are not checked here; they reach the failure branch because the dialog's dismiss
        // listener sets the count to 3.
        if (GroupJoinHelper.retryCount++ < 3) {
            TaskScheduler.schedule(2, new RetryJoinTask(this), TimeUnit.SECONDS.toMillis(1));
        } else {
            GroupJoinHelper.retryCount = 0;
            EventTracker.netFail(url, code);
            DialogManager.dismissLoading(activity);
            callback.onFailure(code, e.getMessage());
        }

        // Runs for every error, after either branch above.
        EventTracker.netFail(url,code);
    }


}
