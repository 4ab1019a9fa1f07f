/*
 * Drives phone-number verification over HTTP: sendVerifyCode posts to the send endpoint, keeps the
 * verify_code from the JSON reply, and then either reports it to the listener or goes straight
 * into login. Failed or unparsable send replies are retried up to three times, three seconds
 * apart, before onSendError is called. login posts the phone number and the stored code, saves the
 * returned account through UserAccountManager and reports through the LoginCallback methods. Only
 * the latest request is held in call; after setCancelled(true), replies no longer reach the
 * listener, though a successful login is still saved.
 */
package com.elverix.aajachat.login;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类主要封装手机验证相关接口
 * 1. 发送验证码
 * 2. 登陆
 */
public class SmsVerifyHelper {

    /**
     * Holds the code from the last send reply and is sent back as verify_code on login; optString
     * leaves it empty if the reply lacks that field.
     */
    private String verifyCode = "0000";

    /**
     * Only setCancelled changes this flag, so callers must call setCancelled(false) to receive
     * results again.
     */
    private boolean cancelled = false;
    /**
     * Counts retries for the current send; both public send methods reset it, so each user-started
     * send gets a fresh budget of three retries.
     */
    private int retryCount = 0;

    /**
     * The request in flight, cleared in each callback; a send and the login it triggers share this
     * slot.
     */
    private Call call;
    /**
     * Guards against a second login while one is pending; it is cleared on both success and error.
     */
    private boolean loggingIn = false;
    private SmsVerifyListener listener;

    public interface SmsVerifyListener extends LoginCallback {
        void onSendError(String msg);
        void onVerifyCodeReceived(String verifyCode);
    }

    public SmsVerifyHelper(SmsVerifyListener listener) {
        this.listener = listener;
    }

    private RequestParams buildVerifyParams(String countryCode, String phoneNumber) {
        RequestParams requestParams = new RequestParams();
        //手机号码
        String phone = countryCode.substring(1) + "-" + phoneNumber;
        requestParams.put("phone", phone);
        //验证码
        requestParams.put("verify_code", verifyCode);
        requestParams.put("dmp_id", AppSettings.getPreferredId());
        requestParams.put("login_type", String.valueOf(1));
        return requestParams;
    }

    private RequestParams buildSendParams(String countryCode, String phoneNumber) {
        String phone = countryCode.substring(1) + "-" + phoneNumber;
        RequestParams requestParams = new RequestParams();
        requestParams.put("phone", phone);
        requestParams.put("dmp_id", AppSettings.getDmpId());
        return requestParams;
    }

    public void sendCodeForLogin(String countryCode, String phoneNumber) {
        retryCount = 0;
        sendVerifyCode(countryCode, phoneNumber, true);
    }

    public void sendCode(String countryCode, String phoneNumber) {
        retryCount = 0;
        sendVerifyCode(countryCode, phoneNumber, false);
    }

    /**
     * Setting true also cancels any pending call; setting false only re-enables delivery for
     * future replies and does not restart anything.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;

        if (this.cancelled) {
            if (call != null && !call.isCanceled()) {
                call.cancel();
            }
        }
    }

    public void login(String countryCode, String phoneNumber) {
        // A call made while a login is pending is ignored silently, with no callback.
        if (loggingIn) {
            return;
        }
        loggingIn = true;

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/user/login"));
        builder.setParams(buildVerifyParams(countryCode, phoneNumber));
        builder.setMethod(1);
        builder.setExtras(null);
        builder.setCallback(new RequestMonitor() {

            @Override
            public void onSuccess(String result, int code, Map<String, Object> extras) {
                call = null;
                loggingIn = false;

                // 保存登录账号
                UserAccountBean account = JSON.parseObject(result, UserAccountBean.class);
                // The whole response body is mapped onto UserAccountBean, then stored and its save
                // scheduled even if cancelled, so a login that finishes after a cancel still takes
                // effect.
                UserAccountManager.getInstance().login(account).scheduleSave();

                // 结果通知
                if (!cancelled) {
                    listener.onLoginSuccess(account);
                }
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                loggingIn = false;
                call = null;

                if (!cancelled) {
                    listener.onLoginError(e.getMessage());
                }
            }
        });
        // execute returns the Call, which is kept so setCancelled can abort it.
        call = builder.build().execute();
    }

    public boolean isVerifyCodeValid(String verifyCode) {
        // Compares against the code from the last send reply; an empty stored code (a reply
        // without verify_code) never matches, not even an empty input.
        return !TextUtils.isEmpty(this.verifyCode) && this.verifyCode.equals(verifyCode);
    }

    private void sendVerifyCode(String countryCode, String phoneNumber, boolean requestLogin) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setUrl(UrlProvider.apiUrl("/v1/user/sendverifycode"));
        builder.setParams(buildSendParams(countryCode, phoneNumber));
        builder.setMethod(1);
        builder.setExtras(null);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String result, int code, Map<String, Object> extras) {
                if (AppSettings.initialized) {
                    Log.d("SmsVerifyHelper", "sms response " + result);
                }

                call = null;
                // Checked after clearing call, so a cancelled helper drops the reply, including
                // any login that would have followed it.
                if (cancelled) {
                    return;
                }

                try {
                    JSONObject resp = new JSONObject(result);
                    verifyCode = resp.optString("verify_code");
                    // In login mode the received code is used at once and never shown to the
                    // listener; login's own guard ignores this if a login is already pending.
                    if (requestLogin) {
                        login(countryCode, phoneNumber);
                    } else {
                        listener.onVerifyCodeReceived(verifyCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON counts as a failure and uses the same retry
                    // budget as a network error.
                    retrySendVerifyCode(countryCode, phoneNumber, requestLogin, e);
                }
            }

            @Override
            public void onError(int code, Exception e, Map<String, Object> extras) {
                if (AppSettings.initialized) {
                    Log.d("SmsVerifyHelper", "sms response " + e.getMessage());
                }

                call = null;

                if (cancelled) {
                    return;
                }

                // The retry is scheduled before the failure is tracked; each network failure,
                // retries included, is reported to EventTracker once.
                retrySendVerifyCode(countryCode, phoneNumber, requestLogin, e);

                // 打点统计
                EventTracker.netFail("/v1/user/sendverifycode", code);
            }
        });
        call = builder.build().execute();
    }

    private void retrySendVerifyCode (String countryCode, String phoneNumber, boolean requestLogin, Exception e){
        // Post-increment: retries happen while the count was 0, 1 or 2, so three retries (four
        // attempts in all) run before onSendError gets the last exception's message.
        if (retryCount++ < 3) {
            // The resend runs after TimeUnit.SECONDS.toMillis(3), which is 3000 ms, with the same
            // arguments and mode as the failed attempt.
            TaskScheduler.schedule(2, new Runnable() {
                @Override
                public void run() {
                    sendVerifyCode(countryCode, phoneNumber, requestLogin);
                }
            }, TimeUnit.SECONDS.toMillis(3));
        } else {
            // Not checked against cancelled here, but this point is reached only after the
            // cancelled checks in onSuccess and onError.
            listener.onSendError(e.getMessage());
        }
    }
}
