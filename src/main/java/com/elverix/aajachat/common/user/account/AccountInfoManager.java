/*
 * Keeps the signed-in user's id, name, avatar URL and login flag in shared preferences, and sends
 * profile changes to the server's modifyuserinfo endpoint plus a login-time update. Every profile
 * upload builds its form through buildUserInfoForm. That form is a file form when a compressed
 * avatar, wish avatar or poster image is attached. Profile and login-time requests pass their
 * results to ProfileUploadCallback and LoginTimeCallback, which retry through ProfileUploadRetry
 * and LoginTimeRetry and count failures in the two shared counters on this object. Outcomes reach
 * the rest of the app as "com.elverix.userinfo.update.complete" broadcasts, or as new thumbnails
 * stored through UserAccountManager.
 */
package com.elverix.aajachat.common.user.account;

import android.content.Intent;
import android.text.TextUtils;

import app.http.RequestMonitor;
import app.network.upload.FileParams;
import app.network.upload.RequestParams;
import app.netrequest.BaseRequest;
import elverix.file.FileUtils;
import app.prefs.SpUtil;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.util.BroadcastUtils;
import com.elverix.aajachat.compress.ImageCompressUtils;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.chat.network.UrlProvider;

import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

class AccountInfoManager {
    /**
     * The callbacks read and post-increment both counters. scheduleUserInfoUpload zeroes
     * uploadFailCount before each new upload round. upgradeLoginTime does not zero
     * upgradeFailCount, so repeated calls keep counting from the earlier total.
     */
    int //用户信息上传网络请求失败次数
            uploadFailCount = 0,
    //登录时间更新http请求失败次数
    upgradeFailCount = 0;

    /**
     * Defaults to false when the flag was never written, so a fresh install reads as logged out.
     */
    boolean isLoggedIn() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(),
                "user_login_flag", false);
    }

    /**
     * Falls back to "Guest" when no name has been stored.
     */
    String getUserName() {
        return SpUtil.getString(AajaChatApplication.getAppContext(),
                "user_name", "Guest");
    }


    /**
     * Returns 0 when no id has been saved.
     */
    int getUserId() {
        return SpUtil.getInt(AajaChatApplication.getAppContext(),
                "user_id", 0);
    }

    void setUserId(int userId){
        SpUtil.putInt(AajaChatApplication.getAppContext(),
                "user_id", userId);
    }

    void setUserAvatar(String avatarUrl){
        SpUtil.putString(AajaChatApplication.getAppContext(),
                "user_avatar", avatarUrl);
    }

    /**
     * Returns an empty string when unset. UserSessionHelper.buildChatUser reads this same
     * "user_avatar" key directly as its fallback avatar.
     */
    String getUserAvatar(){
        return SpUtil.getString(AajaChatApplication.getAppContext(),
                "user_avatar", "");
    }

    /**
     * Starts a new upload round. It zeroes the failure counter so the callback gets a fresh five
     * retries, then runs uploadUserInfo about one second later through the scheduler.
     */
    void scheduleUserInfoUpload(final UserAccountBean account, final boolean updateAvatar,
                                final boolean sync) {
        uploadFailCount = 0;
        TaskScheduler.postDelayed(1, () -> uploadUserInfo(account,
                updateAvatar, sync),
                TimeUnit.SECONDS.toMillis(1L));
    }

    /**
     * ProfileUploadRetry also calls this method, which is why it does not reset uploadFailCount.
     * Clearing the success flag first makes isUserInfoUploaded report false until
     * ProfileUploadCallback.onSuccess sets it back. After the last failed retry the flag stays
     * false.
     */
    final void uploadUserInfo(final UserAccountBean account, final boolean updateAvatar,
                              final boolean sync) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(),
                "user_info_upload_success_flag", false);
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1)
                .setUrl(UrlProvider.apiUrl("/v1/user/modifyuserinfo"))
                .setParams(updateAvatar ? buildAvatarForm(account, sync) :
                        buildProfileParams(account))
                .setExtras(null)
                .setCallback(new ProfileUploadCallback(this, updateAvatar, sync, account));
        builder.build().execute();
    }

    /**
     * Sends the uid to the login-time endpoint. On error, LoginTimeCallback retries, and each
     * retry calls back into this method with the same userId.
     */
    void upgradeLoginTime(final int userId) {
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1)
                .setUrl(UrlProvider.apiUrl("/v1/admin/upgradelogintime"))
                .setParams(buildUidParams(userId))
                .setCallback(new LoginTimeCallback(this, userId));
        builder.build().execute();
    }

    private RequestParams buildUidParams(final int userId) {
        final RequestParams params = new RequestParams();
        params.put("app_uid", String.valueOf(userId));
        return params;
    }

    private RequestParams buildProfileParams(final UserAccountBean account) {
        return buildUserInfoForm(account, false, null, null);
    }

    /**
     * Uploads the poster image along with the full profile form, with no retry. Success and
     * failure each broadcast the update-complete action with is_update_avatar set to true and no
     * user_avatar extra.
     */
    void uploadProfilePoster(final UserAccountBean account) {
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1)
                .setUrl(UrlProvider.apiUrl("/v1/user/modifyuserinfo"));
        builder.setParams(buildProfilePosterForm(account))
                .setExtras(null)
                .setCallback(new RequestMonitor() {
                    @Override
                    public void onSuccess(String requestResp, int status,
                                          Map<String, Object> extras) {
                        final Intent intent = new Intent(
                                "com.elverix.userinfo.update.complete");
                        intent.putExtra("is_success", true);
                        intent.putExtra("is_update_avatar", true);
                        BroadcastUtils.sendBroadcast(intent);
                    }

                    @Override
                    public void onError(int status, Exception cause,
                                        Map<String, Object> extras) {
                        final Intent intent = new Intent(
                                "com.elverix.userinfo.update.complete");
                        intent.putExtra("is_success", false);
                        intent.putExtra("is_update_avatar", true);
                        BroadcastUtils.sendBroadcast(intent);
                    }
                });
        builder.build().execute();
    }

    private RequestParams buildProfilePosterForm(final UserAccountBean account) {
        return buildUserInfoForm(account, false, "profile_poster",
                getProfilePosterFile());
    }

    /**
     * Returns null when no poster exists at the storage path. Unlike the avatar images, the poster
     * is sent without compression.
     */
    private File getProfilePosterFile() {
        if (!FileUtils.exists(StoragePaths.getProfilePosterPath())) {
            return null;
        }
        return new File(StoragePaths.getProfilePosterPath());
    }

    /**
     * Uploads the wish avatar, with no retry. Failure shows a toast. Success stores the server's
     * wish_thumbnail through UserAccountManager when the response is non-empty JSON that has one;
     * a blank response or malformed JSON leaves the stored value unchanged.
     */
    void uploadWishAvatar(final UserAccountBean account) {
        final BaseRequest.Builder builder = new BaseRequest.Builder();
        builder.setMethod(1)
                .setUrl(UrlProvider.apiUrl("/v1/user/modifyuserinfo"))
                .setParams(buildWishAvatarForm(account))
                .setExtras(null)
                .setCallback(new RequestMonitor() {
                    @Override
                    public void onError(final int status, final Exception cause,
                                        final Map<String, Object> extras) {
                        ToastUtils.show(AajaChatApplication.getAppContext(), R.string.join_action_fail);
                    }

                    @Override
                    public void onSuccess(final String requestResp,
                                          final int status,
                                          final Map<String, Object> extras) {
                        if (TextUtils.isEmpty(requestResp)) {
                            return;
                        }
                        try {
                            final JSONObject response = new JSONObject(requestResp);
                            final String thumbnail = response.optString("wish_thumbnail");
                            if (!TextUtils.isEmpty(thumbnail)) {
                                      UserAccountManager.getInstance().setWishAvatar(thumbnail);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        builder.build().execute();
    }

    private RequestParams buildWishAvatarForm(final UserAccountBean account) {
        return buildUserInfoForm(account, false, "wish_avatar",
                getWishAvatarFile());
    }

    /**
     * Compresses the wish avatar into a thumbnail and sends that copy. If the compressed path does
     * not exist afterwards, the original file is used instead. Returns null when there is no wish
     * avatar at all.
     */
    private File getWishAvatarFile() {
        if (!FileUtils.exists(StoragePaths.getWishAvatarPath())) {
            return null;
        }
        final String compressFilePath = ImageCompressUtils.compressThumbnail(
                StoragePaths.getWishAvatarPath(),
                FileUtils.getFileNameFromPath(StoragePaths.getWishAvatarPath()), 0);
        return new File(FileUtils.exists(compressFilePath)
                ? compressFilePath : StoragePaths.getWishAvatarPath());
    }

    private RequestParams buildAvatarForm(final UserAccountBean account, final boolean changeAvatar) {
        return buildUserInfoForm(account, changeAvatar, "avatar",
                getAvatarFile());
    }

    /**
     * Builds every profile form in this class. A non-empty avatarName switches to a file form
     * whose part takes that name with an image/png type, while an empty or null name gives a plain
     * form. The same text fields are always copied from the account, so each upload resends the
     * whole profile.
     */
    private RequestParams buildUserInfoForm(final UserAccountBean account, final boolean changeAvatar,
                                            String avatarName, File avatarFile) {
        final RequestParams form;
        if (!TextUtils.isEmpty(avatarName)) {
            form = new FileParams(avatarName,
                    avatarFile, "image/png");
        } else {
            form = new RequestParams();
        }
        form.put("app_uid",
                String.valueOf(account.mAppUid));
        form.put("phone", account.mPhoneNumber);
        form.put("nickname", account.mNickName);

        form.put("facobook_no", account.mFaceBook);
        form.put("whatsapp_no",
                account.mWhatsApp);
        form.put("gender",
                String.valueOf(account.mGender));
        form.put("birthday",
                account.mBirthDay);
        form.put("personal_status",
                String.valueOf(account.mRelationShip));
        form.put("job",
                account.mProfession);
        form.put("hobby",
                account.mHobbit);
        form.put("signature",
                account.signature);
        // Age is sent only when it is zero or more, so a negative age such as -1 leaves the field
        // out instead of sending it.
        if (account.mAge >= 0) {
            form.put("age",
                    String.valueOf(account.mAge));
        }
        form.put("profile_country", account.mCountry);
        form.put("email", account.mEmail);
        form.put("biography", account.mIntroduction);
        // Only avatar uploads started with sync=true arrive here with changeAvatar set.
        if (changeAvatar) {
            form.put("share_moment",
                    String.valueOf(1));
        }
        return form;
    }

    /**
     * Uses the same compress-then-fall-back steps as getWishAvatarFile, applied to the main avatar
     * path.
     */
    private File getAvatarFile() {
        if (!FileUtils.exists(StoragePaths.getAvatarPath())) {
            return null;
        }
        final String compressFilePath = ImageCompressUtils
                .compressThumbnail(StoragePaths.getAvatarPath(),
                        FileUtils.getFileNameFromPath(StoragePaths.getAvatarPath()), 0);
        return new File(FileUtils.exists(compressFilePath)
                ? compressFilePath : StoragePaths.getAvatarPath());
    }

    /**
     * Defaults to true when the flag is absent, so only an upload that has started and not yet
     * succeeded reads as not uploaded.
     */
    public boolean isUserInfoUploaded() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(),
                "user_info_upload_success_flag", true);
    }

    void setLoggedIn(final boolean login) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(),
                "user_login_flag", login);
    }

    void setUserName(final String userName) {
        SpUtil.putString(AajaChatApplication.getAppContext(),
                "user_name", userName);
    }

    /**
     * Copies the uid, nickname and avatar from the account into the preference keys that the
     * getters above read.
     */
    void saveUserAccount(final UserAccountBean account) {
        setUserId(account.mAppUid);
        setUserName(account.mNickName);
        setUserAvatar(account.mAvatar);
    }
}
