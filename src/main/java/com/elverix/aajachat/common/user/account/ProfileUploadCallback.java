/*
 * Receives the result of a profile upload started by AccountInfoManager.uploadUserInfo and reports
 * it across the app. Success marks the upload flag, stores any returned avatar thumbnail and
 * broadcasts completion, plus a moment-sync broadcast when sync is set. Failure retries through
 * ProfileUploadRetry with the same account and flags until the manager's uploadFailCount runs out,
 * then broadcasts a failed completion.
 */
package com.elverix.aajachat.common.user.account;

import android.content.Intent;
import android.text.TextUtils;

import app.http.RequestMonitor;
import app.prefs.SpUtil;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.util.BroadcastUtils;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class ProfileUploadCallback implements RequestMonitor {
    final AccountInfoManager manager;
    final boolean updateAvatar, sync;
    final UserAccountBean account;

    ProfileUploadCallback(final AccountInfoManager manager,
                          final boolean avatar, final boolean sync,
                          final UserAccountBean account) {
        this.manager = manager;
        this.updateAvatar = avatar;
        this.sync = sync;
        this.account = account;
    }

    @Override
    public void onSuccess(final String requestResp,
                          final int status,
                          final Map<String, Object> extras) {
        // The flag is set before parsing, so a response that fails to parse still counts as
        // uploaded.
        SpUtil.putBoolean(AajaChatApplication.getAppContext(),
                "user_info_upload_success_flag", true);

        // Stays null for an empty body or bad JSON, so the broadcast then carries a null
        // user_avatar. optString gives an empty string when the key is missing, and that case
        // skips the avatar update.
        String thumbnail = null;
        if (!TextUtils.isEmpty(requestResp)) {
            try {
                final JSONObject response = new JSONObject(requestResp);
                thumbnail = response.optString("thumbnail");
                if (!TextUtils.isEmpty(thumbnail)) {
                    UserAccountManager.getInstance().setAvatar(thumbnail);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        final Intent intent = new Intent(
                "com.elverix.userinfo.update.complete");
        intent.putExtra("is_success", true);
        intent.putExtra("is_update_avatar", updateAvatar);
        intent.putExtra("user_avatar", thumbnail);
        BroadcastUtils.sendBroadcast(intent);

        // Sent after the completion broadcast, whether or not a thumbnail came back.
        if (sync) {
            BroadcastUtils.sendBroadcast(
                    "com.elverix.aajachat.avatar_change.syncmoment");
        }
    }

    @Override
    public void onError(final int status, final Exception cause,
                        final Map<String, Object> extras) {
        // Retries every five seconds while the count before the increment is below five. Starting
        // from 0, failures at 0, 1, 2, 3 and 4 each retry, and the sixth failure, at 5, sends the
        // failure broadcast instead.
        if (manager.uploadFailCount++ < 5) {
            TaskScheduler.postDelayed(1,
                    new ProfileUploadRetry(this),
                    TimeUnit.SECONDS.toMillis(5L));
        } else {
            final Intent intent = new Intent(
                    "com.elverix.userinfo.update.complete");
            intent.putExtra("is_success", false);
            intent.putExtra("is_update_avatar", updateAvatar);
            BroadcastUtils.sendBroadcast(intent);
        }
    }
}
