package com.elverix.aajachat.login.guest;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.ActivityTracker;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.login.LoginCallback;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.navigation.ActivityStackUtil;
import com.alibaba.fastjson.JSON;
import lib.base.ui.toast.ToastUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import elverix.file.FileUtils;
import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/**
 * Performs guest login either from a guest account response cached on disk or by a live request to
 * the login endpoint, then stores the account and routes the user. startGuestLogin chooses the
 * path, shows a cancellable loading dialog, and on network errors schedules itself again after one
 * second. retryCount and pendingCall are static and shared across calls. preloadGuestAccount
 * fetches a guest account ahead of time and writes the raw response to the cache file, which the
 * next startGuestLogin consumes once.
 */
class GuestLoginCore {

    /**
     * Shared by the dmp id wait and the preload error retries and never reset, so waits use up
     * error retries: after two waits the count is 2, leaving one error retry.
     */
    private static int autoLoginRetryCount = 0;

    /**
     * Errors at counts 0, 1 and 2 retry and the error at 3 fails, giving four attempts in all
     * before the count returns to 0.
     */
    private static int retryCount;

    /**
     * Set by loginWithNetwork and cleared on each response; it stays null on the cached path.
     */
    private static Call pendingCall;

    static void resetGuestCache() {
        deleteGuestCache();
    }

    private static boolean hasGuestCache() {
        return FileUtils.exists(StoragePaths.getAccountDir() + "preload_guest_account_res");
    }

    private static String readGuestCache() {
        return FileUtils.readFileToString(StoragePaths.getAccountDir() + "preload_guest_account_res");
    }

    private static void deleteGuestCache() {
        FileUtils.deleteFile(StoragePaths.getAccountDir() + "preload_guest_account_res");
    }

    static void startGuestLogin(Activity activity, final String from, final LoginCallback callback) {

        // Skips a new start while a network request is already executing.
        if (pendingCall != null && pendingCall.isExecuted()) return;

        // Also ends the retry chain once the activity the retries are bound to is finishing.
        if (activity.isFinishing()) return;

        EventTracker.userLogin("guest", from, "start");
        EventTracker.reportEvent("fastjoingroup_show", from);
        if (hasGuestCache()) {
            loadCachedGuestLogin(activity, from, callback);
        } else {
            loginWithNetwork(activity, from, callback);
        }
        // Dismissing cancels the pending request and sets retryCount to 3, so if an error then
        // arrives, 3 < 3 fails and it reports failure instead of retrying; with no live request
        // the count is just reset.
        DialogManager.showLoadingText(activity, R.string.login_loading, () -> {
            if (pendingCall == null || pendingCall.isCanceled()) {
                retryCount = 0;
            } else {
                retryCount = 3;
                pendingCall.cancel();
            }
            pendingCall = null;
        });
    }

    /**
     * The read and delete run on a background thread, so a cached response is used at most once.
     */
    private static void loadCachedGuestLogin(Context context, String from, LoginCallback callback) {
        ThreadTask.TaskBuilder builder = ThreadTask.newBuilder(new ThreadTask<String>() {
            @Override
            protected String doInBackground() {
                String cacheResult = readGuestCache();
                deleteGuestCache();
                return cacheResult;
            }
        });
        builder.setCallback(new ResultCallback<String>() {
            @Override
            public void onResult(String cacheResult) {
                handleGuestLoginSuccess(context, cacheResult, from, callback);
            }
        });
        builder.build().execute();
    }

    private static RequestParams buildGuestParams() {
        RequestParams params = new RequestParams();
        params.put("dmp_id", AppSettings.getPreferredId());
        // login_type "2" marks a guest login on the shared login endpoint.
        params.put("login_type", String.valueOf(2));
        return params;
    }

    private static void loginWithNetwork(Activity activity, final String from, final LoginCallback callback) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/user/login"));
        builder.setParams(buildGuestParams());
        builder.setMethod(1);
        builder.setCallback(new RequestMonitor() {

            @Override
            public void onSuccess(String response, int httpCode, Map<String, Object> extras) {

                pendingCall = null;
                retryCount = 0;
                handleGuestLoginSuccess(activity, response, from, callback);
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {

                pendingCall = null;
                // Post-increment compares the old value, so the check passes while retryCount is
                // 0, 1 or 2.
                if (retryCount++ < 3) {
                    TaskScheduler.schedule(2, () -> {
                        GuestLoginCore.startGuestLogin(activity, from, callback);
                    }, TimeUnit.SECONDS.toMillis(1L));
                } else {
                    retryCount = 0;
                    handleGuestLoginFailure(activity, code, e, from, callback);
                }
            }
        });
        pendingCall = builder.build().execute();
    }

    private static void handleGuestLoginSuccess(Context context, String response, String from, LoginCallback callback) {
        // Casts context to Activity, so both login paths must supply an Activity.
        DialogManager.dismissLoading((Activity) context);
        EventTracker.userLogin("guest", from, "success");
        EventTracker.reportEvent("fastjoingroup_success", from);
        UserAccountBean bean = JSON.parseObject(response, UserAccountBean.class);
        saveLoginState(bean, from);
        if (callback != null) {
            callback.onLoginSuccess(bean);
        }
    }

    private static void handleGuestLoginFailure(Context context, int code, Exception e, String from, LoginCallback callback) {
        DialogManager.dismissLoading((Activity) context);
        EventTracker.userLogin("guest", from, "fail");
        EventTracker.fastJoinGroupFailed(from, String.valueOf(code), e != null ? e.getMessage() : "");
        ToastUtils.showToast(AajaChatApplication.getAppContext(), e != null ? e.getMessage() : "");

        if (callback != null) {
            callback.onLoginError(e != null ? e.getMessage() : "");
        }
    }

    private static void saveLoginState(UserAccountBean bean, String from) {
        UserAccountManager.getInstance().login(bean).scheduleSave();
        // The "monkey" source only stores the account and skips navigation.
        if ("monkey".equals(from)) return;

        // A new user who came from "login" is sent to fill in registration details; every other
        // case closes the login pages.
        if (UserAccountManager.getInstance().isNewUser() && "login".equals(from)) {
            ActivityNavigator.openRegisterInfo(ActivityTracker.getTopActivity(), "guest");
        } else {

            ActivityStackUtil.finishLoginPages();
        }
    }

    private static void saveGuestAccountCache(String response) {
        FileUtils.writeString(StoragePaths.getAccountDir() + "preload_guest_account_res", response);
    }

    /**
     * Runs without any user action, and its saved response is consumed later by startGuestLogin.
     * It waits in five-second steps, at most ten times, until a dmp id exists. A failed request
     * retries on the same schedule while the shared counter stays under 3.
     */
    static void preloadGuestAccount() {
        // without a dmp id the request cannot be made yet, so try again later
        if (TextUtils.isEmpty(AppSettings.getDmpId())) {
            if (autoLoginRetryCount++ < 10) {
                TaskScheduler.schedule(0, GuestLoginCore::preloadGuestAccount, TimeUnit.SECONDS.toMillis(5));
            }
            return;
        }

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/user/login"));
        builder.setParams(buildGuestParams());
        builder.setMethod(1);
        builder.setExtras((Map) null);
        builder.setCallback(new RequestMonitor() {

            @Override
            public void onSuccess(String response, int httpCode, Map<String, Object> extras) {
                onPreloadedAccount(response);
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                if (autoLoginRetryCount++ < 3) {
                    TaskScheduler.schedule(0, GuestLoginCore::preloadGuestAccount, TimeUnit.SECONDS.toMillis(5));
                }
            }
        });
        builder.build().execute();
    }

    static void onPreloadedAccount(String response) {
        saveGuestAccountCache(response);
    }
}
