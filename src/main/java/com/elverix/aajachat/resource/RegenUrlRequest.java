/*
 * Sends one API request carrying an expired media URL. The media_url field of the JSON reply, or
 * the HTTP error code, is handed to a Callback2. The okhttp Call is kept while the request is
 * pending and cleared in either callback.
 */
package com.elverix.aajachat.resource;

import android.util.Log;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.RequestParams;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class RegenUrlRequest {

  private String mediaUrl;
  private Callback2 callback;
  private Call call;

  public RegenUrlRequest(String mediaUrl, Callback2 callback) {
    this.mediaUrl = mediaUrl;
    this.callback = callback;
  }

  private RequestParams buildParams() {
    RequestParams params = new RequestParams();
    params.put("media_url", mediaUrl);
    return params;
  }

  public void start() {
    BaseRequest.Builder bld = new BaseRequest.Builder();
    bld.setMethod(1);
    bld.setUrl(UrlProvider.apiUrl("/v1/admin/regenurl"));
    bld.setParams(buildParams());
    bld.setType(2);
    bld.setCallback(
        new RequestMonitor() {
          @Override
          public void onSuccess(String res, int code, Map<String, Object> attachment) {
            callback.onSuccess(parseMediaUrl(res));
            call = null;
          }

          // Returns "" when the body is not valid JSON, and optString also yields "" when the
          // field is missing, so onSuccess can receive an empty URL.
          private String parseMediaUrl(String res) {
            String url = "";
            try {
              JSONObject object = new JSONObject(res);
              url = object.optString("media_url");
            } catch (JSONException e) {
              e.printStackTrace();
            }
            return url;
          }

          @Override
          public void onError(int code, Exception e, Map<String, Object> attachment) {
            callback.onError(code);
            call = null;
          }
        });
    // ResourceUpdater's UpdateTask returns this Call from start(), and it stays null until
    // execute() returns.
    call = bld.build().execute();
    Log.i("ResourceRequestModel", "request resource update");
  }

  public Call getCall() {
    return call;
  }

  public interface Callback2 {
    void onError(int code);

    void onSuccess(String url);
  }
}
