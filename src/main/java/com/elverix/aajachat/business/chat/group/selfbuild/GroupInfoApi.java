/*
 * Sends group edits (name, notice, avatar, category, description, language) to one endpoint. Each
 * public method builds a parameter set and hands it to postRequest. Every set carries app_uid and
 * chat_id plus the fields being changed. Avatar uploads attach a compressed thumbnail of the
 * locally stored avatar for that chat. postRequest parses the reply, updates the local session's
 * name and icon, and then calls the caller's GroupInfoCallback.
 */
package com.elverix.aajachat.business.chat.group.selfbuild;

import android.text.TextUtils;

import app.http.RequestMonitor;
import app.network.upload.FileParams;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;

import com.elverix.aajachat.business.chat.bean.GroupInfoBean;
import com.elverix.aajachat.compress.ImageCompressUtils;
import com.elverix.aajachat.chat.network.UrlProvider;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.config.StoragePaths;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoApi {

    private GroupInfoApi() {
    }

    /**
     * Returns a new stateless instance on each call; nothing is shared between requests.
     */
    public static GroupInfoApi create() {
        return new GroupInfoApi();
    }

    /**
     * 修改群名字
     */
    public Call updateName(int selfUid, String chatId, String name, GroupInfoCallback callback) {
        RequestParams params = buildNameParams(selfUid, chatId, name);
        // The returned Call lets the caller cancel the request.
        return postRequest(params, callback);
    }

    /**
     * 修改群公告
     */
    public Call updateNotice(int selfUid, String chatId, String notice, GroupInfoCallback callback) {
        RequestParams params = buildNoticeParams(selfUid, chatId, notice);
        return postRequest(params, callback);
    }

    /**
     * 修改群头像
     */
    public Call updateAvatar(int selfUid, String chatId, GroupInfoCallback callback) {
        // Sends no image bytes of its own; the file must already be written at the avatar path for
        // this chatId.
        RequestParams params = buildAvatarParams(selfUid, chatId);
        return postRequest(params, callback);
    }

    /**
     * 修改群Category
     */
    public Call updateCategory(int selfUid,String chatId, int categoryId,
                               String categoryName, GroupInfoCallback callback) {
        // Despite the method name, this uploads the avatar thumbnail together with the category
        // id, the category name under the "name" key and a fixed chat_type.
        RequestParams params = buildAvatarCategoryParams(selfUid, chatId, categoryId, categoryName);
        return postRequest(params, callback);
    }

    public Call updateCategoryId(int selfUid, String chatId, int categoryId,
                                 GroupInfoCallback callback) {
        // Changes only cat_id, with no file attached.
        RequestParams params = buildCategoryParams(selfUid, chatId, categoryId);
        return postRequest(params, callback);
    }

    /**
     * 修改群描述
     */
    public Call updateDescription(int selfUid, String chatId, String desc,
                                  GroupInfoCallback callback) {
        RequestParams params = buildDescriptionParams(selfUid, chatId, desc);
        return postRequest(params, callback);
    }

    /**
     * 修改群语言
     */
    public Call updateLanguage(int selfUid, String chatId, String language, GroupInfoCallback callback) {
        RequestParams params = buildLanguageParams(selfUid, chatId, language);
        return postRequest(params, callback);
    }

    /**
     * Each build*Params method starts from new parameters so that no field leaks between requests.
     */
    private RequestParams buildLanguageParams(int selfUid, String chatId, String language) {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        params.put("group_language", language);
        return params;
    }

    private RequestParams buildNameParams(int selfUid, String chatId, String name) {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        // Uses the same "name" key that buildAvatarCategoryParams fills with a category name.
        params.put("name", name);
        return params;
    }

    private RequestParams buildNoticeParams(int selfUid, String chatId, String notice) {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        params.put("notice", notice);
        return params;
    }


    private RequestParams buildAvatarParams(int selfUid, String chatId) {
        // The file part is named "thumbnail_file" and sent as image/png. getThumbnailFile returns
        // null when no local avatar exists.
        RequestParams params = new FileParams("thumbnail_file", getThumbnailFile(chatId),
                "image/png");
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        return params;
    }

    private RequestParams buildAvatarCategoryParams(int selfUid, String chatId, int categoryId, String categoryName) {
        RequestParams params = new FileParams("thumbnail_file", getThumbnailFile(chatId),
                "image/png");
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        params.put("cat_id", String.valueOf(categoryId));
        params.put("name", categoryName);
        // The chat_type value is sent as a string, as every other field is.
        params.put("chat_type", String.valueOf(7));
        return params;
    }

    private RequestParams buildCategoryParams(int selfUid, String chatId, int categoryId) {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        params.put("cat_id", String.valueOf(categoryId));
        return params;
    }

    private RequestParams buildDescriptionParams(int selfUid, String chatId, String desc) {
        RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(selfUid));
        params.put("chat_id", chatId);
        params.put("desc", desc);
        return params;
    }

    private Call postRequest(RequestParams params, final GroupInfoCallback callback) {
        BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1);
        // All updates go to this one endpoint; the server tells them apart by which fields are
        // present.
        builder.setUrl(UrlProvider.apiUrl("/v1/chat/modgroupinfo"));
        builder.setParams(params);
        builder.setExtras(null);
        builder.setCallback(new RequestMonitor() {
            @Override
            public void onSuccess(String res, int code, Map<String, Object> headers) {
                // With no callback, the reply is ignored entirely, and the session name and icon
                // are not updated either.
                if (callback == null) {
                    return;
                }
                // An empty body is reported as failure with an empty message.
                if (TextUtils.isEmpty(res)) {
                    callback.onFailure("");
                    return;
                }
                try {
                    JSONObject response = new JSONObject(res);
                    // optString returns "" for a missing key, so a partial reply can pass empty
                    // strings to the session update and the callback.
                    String chatId = response.optString("chat_id");
                    String chatName = response.optString("chat_name");
                    String thumbnail = response.optString("thumbnail");
                    JSONArray notices = response.optJSONArray("notices");
                    List<GroupInfoBean.GroupNotice> notice = new ArrayList<>();
                    // Notices are parsed only when the array is present and non-empty; otherwise
                    // the list stays empty and the notice passed on is null.
                    if (notices != null && notices.length() > 0) {
                        notice = com.alibaba.fastjson.JSON.parseArray(response.getString("notices"), GroupInfoBean.GroupNotice.class);
                    }
                    GroupInfoBean.GroupNotice groupNotice = null;
                    if (notice != null && !notice.isEmpty()) {
                        // Only the first notice in the reply is forwarded.
                        groupNotice = notice.get(0);
                    }

                    // The local session is updated before the callback runs, so the callback
                    // already sees the new name and icon.
                    ChatSessionManager.getInstance().updateNameAndIcon(chatId, chatName, thumbnail);
                    callback.onSuccess(chatId, chatName, thumbnail, groupNotice);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.onFailure("");
                    return;
                }
            }

            @Override
            public void onError(int code, Exception error, Map<String, Object> headers) {
                if (callback != null) {
                    // A null exception is reported as an empty message.
                    callback.onFailure(error != null ? error.getMessage() : "");
                }
            }
        });
        return builder.build().execute();
    }

    /**
     * Returns null when no avatar file exists for the chat. Otherwise it compresses a thumbnail
     * and uses it if the result exists, falling back to the original file.
     */
    private File getThumbnailFile(String chatId) {
        String originFile = StoragePaths.buildGroupAvatarPath(chatId);
        if (!FileUtils.exists(originFile)) {
            return null;
        }
        String fileName = FileUtils.getFileNameFromPath(StoragePaths.buildGroupAvatarPath(chatId));

        String r = ImageCompressUtils.compressThumbnail(StoragePaths.buildGroupAvatarPath(chatId)
                , fileName, 0);
        return new File(FileUtils.exists(r) ? r : StoragePaths.buildGroupAvatarPath(chatId));
    }

    public interface GroupInfoCallback {
        void onSuccess(String chatId, String name, String avatar, GroupInfoBean.GroupNotice notice);

        void onFailure(String msg);
    }

}
