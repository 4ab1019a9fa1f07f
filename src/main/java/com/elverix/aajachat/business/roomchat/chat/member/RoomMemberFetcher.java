/*
 * Loads the first page of up to 20 members of a room chat from the server and hands the parsed
 * list to a MemberListener. A new request is skipped while an earlier one is in flight. On success
 * the JSON is parsed on a background task; on failure the request is retried after a second. Once
 * released is set, neither callback does further work.
 */
package com.elverix.aajachat.business.roomchat.chat.member;

import app.http.RequestMonitor;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ResultCallback;
import app.thread.task.ThreadTask;
import lib.json.core.JsonUtils;

import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.common.bean.GroupBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class RoomMemberFetcher {
  /**
   * Set from the executed request and cleared in both callbacks, this blocks overlapping fetches.
   */
  private Call activeCall;
  private GroupBean group;
  private int retryCount;
  private MemberListener listener;
  private boolean released;

  public RoomMemberFetcher(GroupBean group, MemberListener listener) {
    this.group = group;
    this.listener = listener;
  }

  private RequestParams buildParams() {
    RequestParams params = new RequestParams();
    params.put("chat_id", group.mChatId);
    params.put("page", String.valueOf(1));
    params.put("page_size", String.valueOf(20));
    return params;
  }

  public void fetchMembers() {
    if (activeCall != null && activeCall.isExecuted()) return;
    BaseRequest.Builder requestBuilder = new BaseRequest.Builder();
    requestBuilder.setMethod(1);
    requestBuilder.setUrl(UrlProvider.apiUrl("/v1/chatroom/getchatroommember"));
    requestBuilder.setParams(buildParams());
    requestBuilder.setType(2);
    requestBuilder.setCallback(
        new RequestMonitor() {
          @Override
          public void onSuccess(String response, int statusCode, Map<String, Object> extra) {
            // Clearing the call and the retry count first lets the next fetchMembers run even when
            // released drops this result.
            activeCall = null;
            retryCount = 0;
            if (released) return;
            ThreadTask.TaskBuilder builder =
                ThreadTask.newBuilder(
                    new ThreadTask<List<GroupBean.UserInfo>>() {
                      @Override
                      protected List<GroupBean.UserInfo> doInBackground() {
                        return JsonUtils.parseArray(response, GroupBean.UserInfo.class);
                      }
                    });
            // Delivery happens in the task callback after parsing finishes, not on the thread that
            // parsed.
            builder.setCallback((ResultCallback<List>) members -> listener.onMembersLoaded(members));
            builder.build().execute();
          }

          @Override
          public void onError(int code, Exception e, Map<String, Object> extra) {
            activeCall = null;
            if (released) return;
            // retry up to three times, one second apart
            if (retryCount++ < 3)
              TaskScheduler.schedule(
                  2,
                  () -> fetchMembers(),
                  TimeUnit.SECONDS.toMillis(1L));
            else retryCount = 0;
          }
        });
    // The returned call is stored only after the callback is attached; the guard at the top of
    // fetchMembers checks it on the next call.
    activeCall = requestBuilder.build().execute();
  }

  public interface MemberListener {
    void onMembersLoaded(List<GroupBean.UserInfo> members);
  }
}
