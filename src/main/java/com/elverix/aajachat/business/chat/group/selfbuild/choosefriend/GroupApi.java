/*
 * Sends the requests for this flow (create a group, invite friends, dismiss a group) through
 * BaseRequest and turns each reply into calls on a small callback interface. Each public method
 * builds a request with its own parameter helper, attaches a RequestMonitor that parses the
 * response, and executes it. The callback may be null, in which case results are discarded.
 * Creation parses the chat list and any non-friend users, invitation reads a fail status with
 * optional banned and non-friend user lists, and dismissal only reports success or failure.
 * Instances hold no state, so create() can be called per request.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.choosefriend;

import android.text.TextUtils;

import app.http.RequestMonitor;
import app.netrequest.BaseRequest;
import app.network.upload.FileParams;
import app.network.upload.RequestParams;
import elverix.file.FileUtils;
import com.elverix.aajachat.group.join.ResultCallback;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.business.chat.bean.InviteIntoGroupBean;
import com.elverix.aajachat.common.bean.GroupBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupApi {

  private GroupApi() {

  }

  public static GroupApi create() {
    return new GroupApi();
  }

  /**
   * @param groupName 聊天室名
   */
  public void createGroup(int pappUid, String inviteAppUids, String groupName, int catId,
      boolean isPrivate, CreateGroupCallback callback) {
    BaseRequest.Builder builder = new BaseRequest.Builder();
    builder.setMethod(1);
    builder.setUrl(UrlProvider.apiUrl("/v2/chat/creategroup"));
    builder.setType(2);
    builder.setParams(buildCreateParams(pappUid, inviteAppUids, groupName, catId, isPrivate));
    builder.setExtras(null);
    builder.setCallback(new RequestMonitor() {
      @Override
      public void onSuccess(String json, int statusCode, Map<String, Object> map) {
        // An empty body counts as a failure, reported with an empty message.
        if (TextUtils.isEmpty(json)) {
          if (callback != null) {
            callback.onCreateError("");
          }
          return;
        }
        try {
          JSONObject obj = new JSONObject(json);
          // optString yields an empty string for a missing key; fastjson then parses both fields
          // as JSON arrays.
          String groups = obj.optString("chat");
          String nonFriendUsers = obj.optString("non_friend_users");
          List<GroupBean> groupBeans = com.alibaba.fastjson.JSON.parseArray(groups, GroupBean.class);
          List<InviteIntoGroupBean.User> userList = com.alibaba.fastjson.JSON.parseArray(nonFriendUsers, InviteIntoGroupBean.User.class);
          // A created group wins: its first element is reported together with the non-friend
          // users, which may be null. With no group but some non-friend users, success is reported
          // with a null group. If both are missing or empty, or parsing throws, control falls to
          // the error call below with an empty message.
          if (groupBeans != null && !groupBeans.isEmpty()) {
            if (callback != null) {
              callback.onCreateSuccess(groupBeans.get(0), userList);
            }
            return;
          }
          if (userList != null && !userList.isEmpty()) {
            if (callback != null) {
              callback.onCreateSuccess(null, userList);
            }
            return;
          }
        } catch (Exception e) {
        }
        if (callback != null) {
          callback.onCreateError("");
        }
      }

      @Override
      public void onError(int errorCode, Exception e, Map<String, Object> map) {
        if (callback != null) {
          // Uses the exception message when there is one, otherwise an empty string; the other
          // error handlers follow the same rule.
          callback.onCreateError(e != null ? e.getMessage() : "");
        }
      }
    });

    builder.build().execute();
  }

  public void inviteFriends(String chatId, int pappUid, String inviteAppUids,
      final InviteCallback callback) {
    BaseRequest.Builder builder = new BaseRequest.Builder();
    builder.setMethod(1);
    builder.setUrl(UrlProvider.apiUrl("/v1/chat/invitefriendstogroupnew"));
    builder.setParams(buildInviteParams(chatId, pappUid, inviteAppUids));
    builder.setExtras(null);
    builder.setCallback(new RequestMonitor() {
      @Override
      public void onSuccess(String json, int statusCode, Map<String, Object> map) {
        // Defaults reported when the body is empty or cannot be parsed: fail status 1, zero people
        // and two empty lists.
        List<InviteIntoGroupBean.User> bannedUsers = new ArrayList<>();
        List<InviteIntoGroupBean.User> nonFriendUsers = new ArrayList<>();
        int people = 0;
        int failStatus = 1;
        if (!TextUtils.isEmpty(json)) {
          try {
            JSONObject jsonObject = new JSONObject(json);
            people = jsonObject.optInt("people");
            // optInt returns 0 for a missing key, so a reply without fail_status reports status 0,
            // not the default 1.
            failStatus = jsonObject.optInt("fail_status");
            // 含屏蔽指令、非好友
            if (failStatus == -1) {
              // The user lists are read only when fail_status is -1 and stay empty for any other
              // status. A present key that fastjson parses to null is replaced by an immutable
              // empty list.
              if (jsonObject.has("banned_users")) {
                bannedUsers = com.alibaba.fastjson.JSON.parseArray(
                    jsonObject.optString("banned_users"), InviteIntoGroupBean.User.class);
              }
              if (bannedUsers == null) {
                bannedUsers = Collections.emptyList();
              }
              if (jsonObject.has("non_friend_users")) {
                nonFriendUsers = com.alibaba.fastjson.JSON.parseArray(
                    jsonObject.optString("non_friend_users"), InviteIntoGroupBean.User.class);
              }
              if (nonFriendUsers == null) {
                nonFriendUsers = Collections.emptyList();
              }
            }
          } catch (JSONException e) {
            // A malformed body still reaches the callback below, with whatever fields were read
            // before the failure.
            e.printStackTrace();
          }
        }
        if (callback != null) {
          callback.onInviteResult(failStatus, people, bannedUsers, nonFriendUsers);
        }
      }

      @Override
      public void onError(int errorCode, Exception e, Map<String, Object> map) {
        if (callback != null) {
          callback.onInviteError(e != null ? e.getMessage() : "");
        }
      }
    });

    builder.build().execute();
  }

  /**
   * Returns the Call from execute so the caller can hold or cancel the request.
   */
  public Call dismissGroup(String chatId, int pappUid, ResultCallback<Void> callback) {
    BaseRequest.Builder builder = new BaseRequest.Builder();
    builder.setMethod(1);
    builder.setUrl(UrlProvider.apiUrl("/v1/chat/dismissgroup"));
    builder.setParams(buildDismissParams(chatId, pappUid));
    builder.setExtras(null);
    builder.setCallback(new RequestMonitor() {
      @Override
      public void onSuccess(String json, int statusCode, Map<String, Object> map) {
        // The reply body is not inspected; any successful response is reported as success with a
        // null value.
        if (callback != null) {
          callback.onSuccess(null);
        }
      }

      @Override
      public void onError(int errorCode, Exception e, Map<String, Object> map) {
        if (callback != null) {
          callback.onFailure(errorCode, e != null ? e.getMessage() : "");
        }
      }
    });

    return builder.build().execute();
  }

  /**
   * 创建组群 参数
   */
  private RequestParams buildCreateParams(int pappUid, String inviteAppUids, String groupName,
      int catId, boolean isPrivate) {
    // The thumbnail part takes whatever buildThumbnailFile returns, which is null when no file
    // exists at the derived path.
    RequestParams params = new FileParams("thumbnail_file", buildThumbnailFile(null), "image/png");
    params.put("app_uid", String.valueOf(pappUid));
    params.put("invite_app_uids", inviteAppUids);
    params.put("name", groupName);
    params.put("cat_id", String.valueOf(catId));
    // Private groups send chat_type 4, and all others send 7.
    if (isPrivate) {
      params.put("chat_type", String.valueOf(4));
    } else {
      params.put("chat_type", String.valueOf(7));
    }
    return params;
  }

  private RequestParams buildInviteParams(String pchatId, int ppappUid, String pinviteAppUids) {
    RequestParams params = new RequestParams();

    params.put("app_uid", String.valueOf(ppappUid));
    params.put("invite_app_uids", pinviteAppUids);
    params.put("chat_id", pchatId);

    return params;
  }

  private RequestParams buildDismissParams(String pchatId, int ppappUid) {
    RequestParams params = new RequestParams();

    params.put("app_uid", String.valueOf(ppappUid));
    params.put("chat_id", pchatId);

    return params;
  }

  /**
   * Derives the avatar path from StoragePaths and returns a File only if something exists there;
   * otherwise it returns null.
   */
  private File buildThumbnailFile(String pthumbnailFilePath) {
    String path = StoragePaths.buildGroupAvatarPath(pthumbnailFilePath);
    if (!FileUtils.exists(path)) {
      return null;
    }

    return new File(path);
  }

  /**
   * Results of createGroup; onCreateSuccess receives a null group when only non-friend users came
   * back, and its user list can be null.
   */
  public interface CreateGroupCallback {

    void onCreateSuccess(GroupBean groupBean, List<InviteIntoGroupBean.User> users);

    /**
     * 创建聊天室失败
     */
    void onCreateError(String msg);

  }

  /**
   * Results of inviteFriends; onInviteResult always receives non-null lists, which are empty
   * unless fail_status was -1.
   */
  public interface InviteCallback {

    /**
     * 邀请有结果返回
     *
     * @param bannedUsers 屏蔽指令的用户
     * @param nonFriendUsers 非好友的用户
     */
    void onInviteResult(int failStatusCode, int people, List<InviteIntoGroupBean.User> bannedUsers,
        List<InviteIntoGroupBean.User> nonFriendUsers);

    void onInviteError(String msg);

  }
}
