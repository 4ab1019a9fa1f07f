/*
 * Requests a dmp id from the gateway and stores it in AppSettings. Before the params are built,
 * prepareParams saves any of the utdid, android id or gaid that is empty, so the request carries
 * all three, with the utdid encrypted. On reply, parseDmpId extracts "dmp_id". An empty result
 * goes to the inherited handleError; this covers a missing field, the "dev_null" value and
 * unparseable JSON. A non-empty id calls onFinished and is then stored.
 */
package com.elverix.aajachat.common.user.request;

import android.text.TextUtils;

import app.util.StringUtils;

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

public class DmpidRequester extends RequestQueue<Object> {

    public DmpidRequester() {
        super(5);
    }

    @Override
    protected Call createCall(Object tag) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        builder.setUrl(com.elverix.aajachat.chat.network.UrlProvider.gatewayUrl("https://api.service.example/gateway/v1/dmpid/dmpid"));
        builder.setType(2);
        // prepareParams fills in missing ids before processNext reads them; calling processNext
        // alone would send whatever is currently stored.
        builder.setParams(prepareParams());
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String data, int statusCode, Map<String, Object> tag) {
                String dmpId = parseDmpId(data);
                if (TextUtils.isEmpty(dmpId)) {
                    handleError(new RuntimeException("data empty"));
                } else {
                    onFinished();
                    AppSettings.setDmpId(dmpId);
                }
            }

            @Override
            public void onError(int errorCode, Exception e, Map<String, Object> tag) {
                handleError(e);
            }
        });
        return builder.build().execute();
    }

    private String parseDmpId(String data) {
        String dmpId = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            dmpId = jsonObject.optString("dmp_id");
            // "dev_null" is treated like no id: the method returns "" and the caller reports "data
            // empty".
            if (TextUtils.equals("dev_null", dmpId)) {
                dmpId = "";
            }
        } catch (JSONException e) {
            // On a parse failure dmpId stays "", so the outcome matches a missing field.
            e.printStackTrace();
        }
        return dmpId;
    }

    private RequestParams prepareParams() {
        ensureDeviceIds();
        return processNext();
    }

    private RequestParams processNext() {
        RequestParams params = new RequestParams();
        params.put("utdid", StringUtils.encryptAes(AppSettings.getUtdid()));
        params.put("androidid", AppSettings.getAndroidId());
        params.put("gid", AppSettings.getGaid());
        return params;
    }

    private void ensureDeviceIds() {
        // Each id is saved only when it is currently empty, so existing values are not overwritten
        // here; only the utdid creation is logged.
        if (TextUtils.isEmpty(AppSettings.getUtdid())) {
            AppSettings.saveUtdid();
            LogFacade.logInfo("DmpidRequester", "utdid = " + AppSettings.getUtdid());
        }

        if (TextUtils.isEmpty(AppSettings.getAndroidId())) {
            AppSettings.saveAndroidId();
        }

        if (TextUtils.isEmpty(AppSettings.getGaid())) {
            AppSettings.saveGaid();
        }
    }
}
