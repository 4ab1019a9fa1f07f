/*
 * Keeps the FCM token in shared preferences under "fcm_token" and posts it to the push gateway.
 * "push_last_token_upload" is written only after a successful post. Because of that,
 * uploadTokenIfDue does nothing for six hours after a success and otherwise retries with the
 * stored token. Each upload sends the Base64-encoded token together with fixed app fields and
 * device details.
 */
package com.elverix.aajachat.business.notification.push.fcm;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.AppSettings;

import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import app.log2.LogFacade;
import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import app.netrequest.DefaultRequest;
import app.prefs.SpUtil;

public class FcmTokenManager {

    public static String getFcmToken() {
        // Returns an empty string, not null, when no token has been saved.
        return SpUtil.getString(AajaChatApplication.getAppContext(), "fcm_token", "");
    }

    public static void uploadTokenIfDue() {
        String fcmToken = SpUtil.getString(AajaChatApplication.getAppContext(), "fcm_token", "");
        long lastTokenUploadTime = SpUtil.getLong(AajaChatApplication.getAppContext(), "push_last_token_upload");
        // 6 * 3600 * 1000 = 21,600,000 ms, which is six hours. A success 5 hours ago returns here;
        // one 7 hours ago falls through.
        if (System.currentTimeMillis() - lastTokenUploadTime < 6 * 3600 * 1000) {
            return;
        }

        // This is checked after the time window, so an empty stored token is never sent.
        if (TextUtils.isEmpty(fcmToken)) {
            return;
        }
        uploadToken(fcmToken);
    }

    public static void uploadToken(String fcmToken) {
        // Only whether a token exists is logged, never the token itself.
        LogFacade.logDebug("FCM_Message", "FCM token: " + (TextUtils.isEmpty(fcmToken) ? "empty" : "present"));

        if (TextUtils.isEmpty(fcmToken)) {
            return;
        }

        final RequestMonitor callback = new RequestMonitor() {
            @Override
            public void onSuccess(String response, int statusCode, Map<String, Object> requestContext) {
                // Only a success stamps the time. A failure leaves the old stamp, so the next
                // uploadTokenIfDue call tries again.
                SpUtil.putLong(AajaChatApplication.getAppContext(), "push_last_token_upload", System.currentTimeMillis());
            }

            @Override
            public void onError(int errorCode, Exception e, Map<String, Object> requestContext) {
                LogFacade.logError("FCM_Message", "sendRegistrationToServer fail " + errorCode + e.toString());
            }
        };

        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(com.elverix.aajachat.chat.network.UrlProvider.gatewayUrl("https://push-api.example/gateway/v1/push/collect"));
        // The empty check above also rejects null, so fcmToken.getBytes() always gets a real
        // string here.
        builder.setParams(buildRequestParams(fcmToken));
        builder.setCallback(callback);
        new DefaultRequest(builder).execute();
    }

    private static RequestParams buildRequestParams(String fcmToken) {
        RequestParams requestParams = new RequestParams();
        // The token is encoded with the platform default charset and Base64.DEFAULT, which ends
        // the output with a newline.
        requestParams.put("regIds", Base64.encodeToString(fcmToken.getBytes(), Base64.DEFAULT));
        requestParams.put("appType", "AAJACHAT");
        requestParams.put("types", "fcm");
        requestParams.put("brand", Build.BRAND);
        requestParams.put("os_ver", String.valueOf(Build.VERSION.SDK_INT));
        requestParams.put("utdid", AppSettings.getUtdid());
        // clientid and uuid below are fresh random values on every call, so they differ between
        // uploads and from each other.
        requestParams.put("clientid", UUID.randomUUID().toString());
        requestParams.put("ver", "2.5.32.12");
        requestParams.put("app", "AAJACHAT");
        // This is the time in milliseconds when the params are built, not when the request is
        // sent.
        requestParams.put("_tm", String.valueOf(System.currentTimeMillis()));
        requestParams.put("lang", Locale.getDefault().getLanguage());
        requestParams.put("vc", String.valueOf(2032));
        requestParams.put("pkg", "com.elverix.aajachat");
        requestParams.put("sub_app", "AAJACHAT");
        requestParams.put("sver", "beta");
        requestParams.put("entry", "app");
        requestParams.put("entry1", "");
        requestParams.put("entry2", "");
        requestParams.put("appname", "AAJACHAT");
        requestParams.put("country", "india");
        requestParams.put("prov", "");
        requestParams.put("city", "");
        requestParams.put("lat", "");
        requestParams.put("lon", "");
        requestParams.put("location_time", "");
        requestParams.put("isp", "");
        requestParams.put("adapter", "");
        requestParams.put("encrypt", "1");
        requestParams.put("uuid", String.valueOf(UUID.randomUUID()));
        return requestParams;
    }

    public static void saveToken(String s) {
        SpUtil.putString(AajaChatApplication.getAppContext(), "fcm_token", s);
    }
}
