/*
 * Sends one interaction on a message to the /v1/message/interactive endpoint as a queued network
 * call. Each InteractionParams handed to the queue becomes one request carrying the current user's
 * uid plus the bean's message id, chat id and interaction type. The outcome is reported back to
 * RequestQueue through onFinished on success or handleError on failure.
 */
package com.elverix.aajachat.business.resourcedetail;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;

import com.elverix.aajachat.business.resourcedetail.bean.InteractionParams;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.chat.network.RequestQueue;
import com.elverix.aajachat.chat.network.UrlProvider;

import java.util.Map;

import okhttp3.Call;

public class InteractionRequest extends RequestQueue<InteractionParams> {

  @Override
  protected Call createCall(InteractionParams bean) {
    BaseRequest.Builder builder = new BaseRequest.Builder();
    builder.setUrl(UrlProvider.apiUrl("/v1/message/interactive"));
    builder.setParams(buildParams(bean));
    builder.setMethod(1);
    builder.setType(2);
    builder.setCallback(new RequestMonitor() {
      @Override
      public void onSuccess(String response, int requestId, Map<String, Object> headers) {
        InteractionRequest.this.onFinished();
      }

      @Override
      public void onError(int errorCode, Exception error, Map<String, Object> headers) {
        InteractionRequest.this.handleError(error);
      }
    });
    return builder.build().execute();
  }

  /**
   * Every value is sent as a string, so the uid and interType go through String.valueOf.
   */
  private RequestParams buildParams(InteractionParams bean) {
    RequestParams params = new RequestParams();
    params.put("app_uid", String.valueOf(UserAccountManager.getInstance().getAppUid()));
    params.put("message_id", bean.messageId);
    params.put("chat_id", bean.chatId);
    params.put("inter_type", String.valueOf(bean.interType));
    return params;
  }
}
