/*
 * Sends batched log data to the log endpoint as a form POST and reports success or failure through
 * a LogFacade callback. postLogData merges the payload into the app, device, locale and account
 * fields from buildCommonParams, encodes them as a form body and enqueues the call on the shared
 * OkHttp client. Because the call is enqueued, the callback runs later on an OkHttp worker thread,
 * not on the caller's thread. CommonParamsProvider supplies a separate, smaller set of fields to
 * LogFacade.
 */
package com.elverix.aajachat.analytics2;

import android.text.TextUtils;

import app.env.EnvironmentManager;
import app.http.HttpClient;
import app.log.LogFacade;
import app.util.StringUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.util.utils.network.NetworkUtils;

import elverix.file.FileUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class ServerLogger {

    public static class CommonParamsProvider implements LogFacade.CommonParamsProvider {
        @Override
        public Map<String, String> getParams() {
            // LogFacade attaches these fields to its own logs: a fixed source, the app version
            // code and, depending on the check below, build_time.
            Map<String, String> params = new HashMap<>();
            params.put("source", "0");
            // build_time is added only when FileUtils.exists rejects the stamp.
            if (!FileUtils.exists("200521095932")) {
                params.put("build_time", "200521095932");
            }
            params.put("version_code", AppSettings.getVersionCode());
            return params;
        }
    }

    public static void postLogData(String data, final LogFacade.LogSendCallback callback) {
        OkHttpClient client = HttpClient.getClient();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : buildCommonParams(data).entrySet()) {
            // FormBody.Builder does not accept null values, so a missing field is sent as an empty
            // string.
            builder.add(entry.getKey(), entry.getValue() != null ? entry.getValue() : "");
        }
        FormBody body = builder.build();
        client.newCall(new Request.Builder().post(body).url(UrlProvider.logUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onResult(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String jsonText = response.body().string();
                    // Success needs a non-empty JSON body whose integer status is 1. An empty
                    // body, non-JSON text, or a missing, non-numeric or different status all fall
                    // through to onResult(false).
                    if (!TextUtils.isEmpty(jsonText)) {
                        JSONObject json = new JSONObject(jsonText);
                        // If status is 1 but there is no callback, control falls to the final
                        // block, which also does nothing without a callback.
                        if (json.getInt("status") == 1 && callback != null) {
                            callback.onResult(true);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                if (callback != null) {
                    callback.onResult(false);
                }
            }
        });
    }

    private static Map<String, String> buildCommonParams(String logData) {
        // The environment's params are the base map; each put below replaces any value of the same
        // key from it.
        Map<String, String> params = EnvironmentManager.getInstance().getEnvironment().getParams();
        params.put("app", "aajachat");
        params.put("sub_app", "aajachat");
        params.put("app_v2", "aajachat");
        params.put("_tm", String.valueOf(System.currentTimeMillis()));
        // lang and language carry the same language code.
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("language", Locale.getDefault().getLanguage());
        params.put("country", AppSettings.getCountry());
        params.put("ver", AppSettings.getAppVersion());
        params.put("dmpid", AppSettings.getDmpId());
        params.put("clientid", AppSettings.getClientId());
        params.put("sub_appid", AppSettings.getAppId());
        // ds carries the device utdid in AES-encrypted form.
        params.put("ds", StringUtils.encryptAes(AppSettings.getUtdid()));
        params.put("uid", String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid));
        params.put("package", AajaChatApplication.getAppContext().getPackageName());
        params.put("carrier", NetworkUtils.getCarrierName(AajaChatApplication.getAppContext()));
        // logData is the payload passed to postLogData; every other entry is a shared field.
        params.put("logData", logData);
        params.put("regions", "");
        // Location fields are sent as fixed zeros, and regions as an empty string.
        params.put("lat", "0");
        params.put("lon", "0");
        params.put("location_time", "0");
        return params;
    }
}
