/*
 * Runs Facebook sign-in and then exchanges the resulting Facebook identity for an app account on
 * the server. loginByFacebook registers an FbLoginListener on a freshly created CallbackManager
 * held in a static field, and the host activity must pass its results through onActivityResult so
 * that manager can deliver them. A granted token leads to a Graph "me" request whose
 * FbMeRequestCallback reads the display name and calls loginWithFacebookAccount. That method posts
 * to the login endpoint and reports back through the caller's LoginCallback. All state is static,
 * so only one login flow is tracked at a time.
 */
package com.elverix.aajachat.login.facebook;

import android.app.Activity;
import android.content.Intent;

import com.aajachat.R;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.analytics.ThirdPartyLoginEvents;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.ui.loading.DialogManager;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.login.LoginCallback;
import com.alibaba.fastjson.JSON;
import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class FbLoginHelper {

    /**
     * Set by showLoading and cleared by dismissLoading, so repeated showLoading calls open the
     * loading dialog once until it is dismissed.
     */
    private static boolean loadingShown;
    /**
     * True while the server login request is in flight; a second loginWithFacebookAccount call in
     * that window returns at once without calling its callback.
     */
    private static boolean loginInProgress;
    /**
     * Created by each loginByFacebook call and set back to null once a result arrives, so
     * onActivityResult forwards results only while a login is waiting.
     */
    private static CallbackManager callbackManager;

    /**
     * Skipped when the SDK is not initialized, and any exception from logOut is swallowed so a
     * failed logout never stops the caller.
     */
    private static void logOutIfLoggedIn() {
        if (!FacebookSdk.isInitialized()) return;
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception ignored) {
        }
    }

    /**
     * Every failure path reports this same localized message, so callers cannot tell the reasons
     * apart from the text.
     */
    private static void notifyLoginFailed(Activity activity, LoginCallback callback) {
        callback.onLoginError(activity.getString(R.string.fb_login_fail));
    }

    /**
     * Runs only after a token was granted and the loading dialog shown, so its failure branch must
     * hide that dialog itself.
     */
    static final class FbMeRequestCallback implements GraphRequest.GraphJSONObjectCallback {

        final FbLoginListener listener;
        final AccessToken accessToken;

        FbMeRequestCallback(FbLoginListener listener, AccessToken accessToken) {
            this.listener = listener;
            this.accessToken = accessToken;
        }

        @Override
        public void onCompleted(JSONObject object, GraphResponse response) {
            if (object != null) {
                LogFacade.logInfo("FbLoginHelper", "loginByFacebook newMeRequest onCompleted " + object.toString());
                // The Facebook user id and token come from the access token, while only the
                // nickname comes from the response; a missing "name" yields an empty string from
                // optString.
                loginWithFacebookAccount(listener.activity, listener.source, accessToken.getUserId(), accessToken.getToken(), object.optString("name"), listener.callback);
            } else {
                LogFacade.logError("FbLoginHelper", "loginByFacebook newMeRequest onCompleted, object is null");
                notifyLoginFailed(listener.activity, listener.callback);
                hideLoadingDialog(listener.activity);
            }
        }
    }

    /**
     * Unregistering and nulling together stop later activity results from reaching a listener
     * whose flow has finished.
     */
    private static void unregisterCallback() {
        LoginManager.getInstance().unregisterCallback(callbackManager);
        callbackManager = null;
    }

    static void releaseCallback() {
        unregisterCallback();
    }

    /**
     * Holds the activity, callback and source so the Graph request, the server login and the
     * analytics events can use them.
     */
    static final class FbLoginListener implements FacebookCallback<LoginResult> {

        final Activity activity;
        final LoginCallback callback;
        final String source;

        FbLoginListener(Activity activity, LoginCallback callback, String source) {
            this.activity = activity;
            this.callback = callback;
            this.source = source;
        }

        @Override
        public void onSuccess(LoginResult loginResult) {

            // Released first so the manager is no longer consulted for this flow, whatever the
            // outcome.
            releaseCallback();
            if (loginResult == null || loginResult.getAccessToken() == null) {
                LogFacade.logError("FbLoginHelper", "loginByFacebook onSuccess loginResult is null");

                notifyLoginFailed(activity, callback);

                ThirdPartyLoginEvents.facebookApproveFailed();
                EventTracker.userLogin("facebook", source, "auth_fail");
                return;
            }
            // Shown only once a usable token exists; the dialog stays up across the asynchronous
            // Graph request and server login, whose handlers dismiss it.
            showLoading(activity);

            AccessToken accessToken = loginResult.getAccessToken();

            LogFacade.logInfo("FbLoginHelper", "loginByFacebook onSuccess FbUserId = " + accessToken.getUserId());

            GraphRequest request = GraphRequest.newMeRequest(accessToken, new FbMeRequestCallback(this, accessToken));
            request.executeAsync();

            // Analytics record authorization success here, before the Graph request and server
            // login have finished.
            ThirdPartyLoginEvents.facebookApproveSuccess();
            EventTracker.userLogin("facebook", source, "auth_success");
        }

        /**
         * Cancellation only releases the callback and records analytics; the LoginCallback is not
         * invoked.
         */
        @Override
        public void onCancel() {
            LogFacade.logWarn("FbLoginHelper", "loginByFacebook onCancel");
            releaseCallback();
            ThirdPartyLoginEvents.facebookApproveCancel();
            EventTracker.userLogin("facebook", source, "auth_cancel");
        }

        @Override
        public void onError(FacebookException exception) {
            // Logging out first leaves no Facebook session behind after a failed authorization.
            logOutFacebook();
            LogFacade.logError("FbLoginHelper", "loginByFacebook onError " + (exception != null ? exception.getMessage() : ""));
            releaseCallback();

            notifyLoginFailed(activity, callback);
            ThirdPartyLoginEvents.facebookApproveFailed();
            EventTracker.userLogin("facebook", source, "auth_fail");
        }
    }

    /**
     * Initializes the SDK if needed, clears any existing session, then opens the Facebook login
     * asking only for public_profile. Each call replaces the static callback manager, so an
     * earlier unfinished flow stops receiving results.
     */
    public static void loginByFacebook(final Activity activity, String source, final LoginCallback callback) {

        LogFacade.logDebug("FbLoginHelper", "loginByFacebook start");

        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(AajaChatApplication.getAppContext());
            AppEventsLogger.activateApp(AajaChatApplication.getApplication());
        }

        logOutIfLoggedIn();

        callbackManager = CallbackManager.Factory.create();

        FbLoginListener listener = new FbLoginListener(activity, callback, source);
        LoginManager.getInstance().registerCallback(callbackManager, listener);

        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    /**
     * Results arriving when no login is pending are dropped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    static void showLoading(Activity activity) {
        if (loadingShown) return;

        loadingShown = true;
        DialogManager.showLoading(activity);
    }

    private static void dismissLoading(Activity activity) {
        loadingShown = false;
        DialogManager.dismissLoading(activity);
    }

    static void logOutFacebook() {
        logOutIfLoggedIn();
    }

    static void hideLoadingDialog(Activity activity) {
        dismissLoading(activity);
    }

    /**
     * login_type "3" marks a Facebook login; the guest flow posts to the same endpoint with "2".
     */
    private static RequestParams buildLoginParams(String facebookId, String accessToken, String nickname) {
        RequestParams p = new RequestParams();
        p.put("login_type", String.valueOf(3));
        p.put("token", accessToken);
        p.put("facebook_id", facebookId);
        p.put("facebook_nickname", nickname);
        p.put("dmp_id", AppSettings.getPreferredId());
        return p;
    }

    private static void notifyLoginSuccess(UserAccountBean bean, LoginCallback callback) {
        callback.onLoginSuccess(bean);
    }

    /**
     * Posts the Facebook id, token and nickname with method 1; on success the response is parsed
     * into a UserAccountBean, stored through UserAccountManager and passed to the callback before
     * the dialog is dismissed.
     */
    static void loginWithFacebookAccount(final Activity activity, final String source, String fbUserId, String token, String nickname, final LoginCallback callback) {
        if (loginInProgress) return;

        loginInProgress = true;
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/user/login"));
        builder.setParams(buildLoginParams(fbUserId, token, nickname));
        builder.setMethod(1);
        builder.setExtras((Map) null);
        builder.setCallback(new RequestMonitor() {

            @Override
            public void onSuccess(String response, int httpCode, Map<String, Object> extras) {
                LogFacade.logInfo("FbLoginHelper", "loginByFaceBookInter onResponse");
                // Cleared on both outcomes so a later attempt can proceed.
                loginInProgress = false;
                UserAccountBean bean = JSON.parseObject(response, UserAccountBean.class);
                // The account is logged in and saved before the callback runs, so the callback
                // sees the new account as current.
                UserAccountManager.getInstance().login(bean).scheduleSave();
                notifyLoginSuccess(bean, callback);
                hideLoadingDialog(activity);

                ThirdPartyLoginEvents.facebookLoginSuccess();
                EventTracker.userLogin("facebook", source, "success");
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                LogFacade.logError("FbLoginHelper", "loginByFaceBookInter onFail errorCode = " + code + " , e = " + (e != null ? e.getMessage() : ""));
                loginInProgress = false;

                notifyLoginFailed(activity, callback);
                hideLoadingDialog(activity);
                ThirdPartyLoginEvents.facebookLoginFail();
                EventTracker.userLogin("facebook", source, "fail");
            }
        });
        builder.build().execute();
    }
}
