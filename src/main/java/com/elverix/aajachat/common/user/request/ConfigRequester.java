/*
 * Fetches app configuration from the gateway and applies it to AppSettings. createCall builds the
 * request, with params carrying the encrypted utdid and the android id, and the callback passes
 * the reply body to handleConfig. A parsed reply stores the country and a language derived from
 * it, then reports success through the inherited onFinished. An empty or non-JSON body, or a
 * network error, goes to the inherited handleError instead. A "CN" country also re-initialises
 * LogFacade with the application context.
 */
package com.elverix.aajachat.common.user.request;

import android.text.TextUtils;

import app.util.StringUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.language.LanguageUtils;
import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.config.AppSettings;

import app.http.RequestMonitor;
import app.log2.LogFacade;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequester extends RequestQueue<Object> {

    public ConfigRequester() {
        super(5);
    }

    @Override
    protected Call createCall(Object tag) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(com.elverix.aajachat.chat.network.UrlProvider.gatewayUrl("https://api.service.example/gateway/v1/config/getConfig"));
        builder.setType(2);
        // processNext runs each time a call is created, so the utdid and android id are read fresh
        // for every call.
        builder.setParams(processNext());
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String data, int statusCode, Map<String, Object> tag) {
                // A body that handleConfig rejects goes to handleError, the same path as a network
                // failure.
                if (handleConfig(data)) {
                    onFinished();
                } else {
                    handleError(new RuntimeException("data invalid"));
                }
            }

            @Override
            public void onError(int errorCode, Exception e, Map<String, Object> tag) {
                handleError(e);
            }
        });
        return builder.build().execute();
    }

    private boolean handleConfig(String data) {
        // A null or empty body fails before any logging or parsing.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        LogFacade.logInfo("requestAppConfig", data);
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optString returns "" when "country" is absent, so a JSON object without it still
            // succeeds and stores an empty country.
            String country = jsonObject.optString("country");
            AppSettings.setCountry(country);
            AppSettings.setLanguage(LanguageUtils.getLanguageByCountry(country));
            // This checks getCountry rather than the country just parsed, so it depends on how
            // AppSettings derives that value.
            if ("CN".equalsIgnoreCase(AppSettings.getCountry())) {
                LogFacade.init(AajaChatApplication.getAppContext(), true);
            }
            return true;
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a malformed body leaves
            // AppSettings untouched and the method returns false.
            e.printStackTrace();
        }
        return false;
    }

    private RequestParams processNext() {
        RequestParams params = new RequestParams();
        // The utdid is sent through StringUtils.encryptAes, while the android id is sent as read.
        params.put("utdid", StringUtils.encryptAes(AppSettings.getUtdid()));
        params.put("androidid", AppSettings.getAndroidId());
        return params;
    }
}
