/*
 * Singleton that owns the in-memory account, its JSON file copy and the values mirrored into
 * AccountInfoManager. load() must run first: it creates the UserSessionHelper and, when the cache
 * reports a login, reads the file into a bean. Setters return the singleton for chaining; some
 * also notify the session helper and call scheduleSave, while others only change memory and need a
 * later save. login and logout replace the bean, flip the cached login flag and send an
 * account_change broadcast whose extra says which of the two happened.
 */
package com.elverix.aajachat.common.user.account;

import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import elverix.file.FileUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.notification.push.PushNotifier;
import com.elverix.aajachat.chat.user.ChatUserManager;
import com.elverix.aajachat.config.StoragePaths;
import com.elverix.aajachat.util.RetryRunner;
import com.elverix.aajachat.analytics3.AccountInitTracker;
import com.elverix.aajachat.analytics.EventTracker;

public class UserAccountManager {

    /**
     * Cache used for the login flag, for fallback uid, name and avatar values, and for scheduling
     * profile uploads.
     */
    private AccountInfoManager accountCache = new AccountInfoManager();

    private UserAccountBean userAccount = new UserAccountBean();

    /**
     * Assigned only in load(); a method that uses it before load() runs would hit null.
     */
    private UserSessionHelper accountSync;

    /**
     * Serializes userAccount when the task runs, so edits made after scheduling are included; an
     * empty string skips both the file write and the cache update.
     */
    private Runnable saveTask = () -> {
        String state = JSON.toJSONString(userAccount);
        if (TextUtils.isEmpty(state)) return;
        new RetryRunner().retryUntilValidPair(accountFilePath(), state);
        accountCache.saveUserAccount(userAccount);
    };

    /**
     * Goes to the upload path, not the local file: nothing happens unless isStorageReady(), and
     * forceUpdate is always false here.
     */
    public void saveAccount(boolean isWriteOnly) {
        saveAccountFlags(userAccount, isWriteOnly, false);
    }

    public void saveAccountWithFlags(boolean sync, boolean force) {
        saveAccountFlags(userAccount, sync, force);
    }

    /**
     * Copies field by field and leaves mUserId at its default 0; returns null for null input.
     */
    public UserAccountBean copyAccount(UserAccountBean userAccountBean) {
        if (userAccountBean == null) {
            return null;
        }

        UserAccountBean newBean = new UserAccountBean();
        newBean.mAppUid = userAccountBean.mAppUid;
        newBean.mPhoneNumber = userAccountBean.mPhoneNumber;
        newBean.mWhatsApp = userAccountBean.mWhatsApp;
        newBean.mFaceBook = userAccountBean.mFaceBook;
        newBean.mAvatar = userAccountBean.mAvatar;
        newBean.mNickName = userAccountBean.mNickName;
        newBean.mGender = userAccountBean.mGender;
        newBean.mBirthDay = userAccountBean.mBirthDay;
        newBean.mAge = userAccountBean.mAge;
        newBean.mCountry = userAccountBean.mCountry;
        newBean.mEmail = userAccountBean.mEmail;
        newBean.mIntroduction = userAccountBean.mIntroduction;
        newBean.mIsNewUser = userAccountBean.mIsNewUser;
        newBean.mSelectGroupCountry = userAccountBean.mSelectGroupCountry;
        newBean.mSelectGroupLanguage = userAccountBean.mSelectGroupLanguage;
        newBean.mWishAvatar = userAccountBean.mWishAvatar;
        newBean.mProfilePoster = userAccountBean.mProfilePoster;
        newBean.mRelationShip = userAccountBean.mRelationShip;
        newBean.mProfession = userAccountBean.mProfession;
        newBean.mHobbit = userAccountBean.mHobbit;
        newBean.mCreateTime = userAccountBean.mCreateTime;
        newBean.signature = userAccountBean.signature;
        return newBean;
    }

    private void broadcastLogin() {
        Intent intent = new Intent("com.elverix.aajachat.account_change");
        intent.putExtra("account_change_action", "login");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    private void broadcastLogout() {
        Intent intent = new Intent("com.elverix.aajachat.account_change");
        intent.putExtra("account_change_action", "logout");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).sendBroadcast(intent);
    }

    /**
     * Fills gaps from the cache: a uid of 0 or less, an empty nickname, or an avatar not starting
     * with "http" (such as the default local path) is each replaced by the cached value.
     */
    private void fillDefaults() {
        if (userAccount.mAppUid <= 0) {
            userAccount.mAppUid = accountCache.getUserId();
        }

        if (TextUtils.isEmpty(userAccount.mNickName)) {
            userAccount.mNickName = accountCache.getUserName();
        }

        if (TextUtils.isEmpty(userAccount.mAvatar) || !userAccount.mAvatar.startsWith("http")) {
            userAccount.mAvatar = accountCache.getUserAvatar();
        }
    }

    private void clearDefaultNickName() {
        app.prefs.SpUtil.putString(AajaChatApplication.getAppContext(), "default_user_nick_name", "");
    }

    private void clearCachedFiles() {
        TaskScheduler.schedule(1, () -> {
            new RetryRunner().retryUntilValid(StoragePaths.getAvatarPath());
        });
    }

    private String accountFilePath() {
        // No separator is added, so the file name is joined directly to what getAccountDir
        // returns.
        return StoragePaths.getAccountDir() + "account_info.json";
    }

    public static UserAccountManager getInstance() {
        return UserAccountManager.InstanceHolder.instance;
    }

    /**
     * Replaces the bean without saving, syncing or broadcasting.
     */
    public UserAccountManager setAccount(UserAccountBean bean) {
        userAccount = bean;
        return getInstance();
    }

    /**
     * Unlike getAccountRaw, this runs fillDefaults first and so can change the held bean.
     */
    public UserAccountBean getAccount() {
        fillDefaults();
        return userAccount;
    }

    /**
     * Creates and stores a name once: a currentTimeMillis of 1234567890123 gives 1234567890123 %
     * 1000000 = 890123, so "Guest890123". The remainder is not padded, so names run from Guest0 to
     * Guest999999, and the stored name is reused until logout clears it.
     */
    public String getOrCreateNickName() {
        String str = app.prefs.SpUtil.getString(AajaChatApplication.getAppContext(), "default_user_nick_name", "");
        if (TextUtils.isEmpty(str)) {
            str = "Guest" + String.valueOf(System.currentTimeMillis() % 1000000L);
            app.prefs.SpUtil.putString(AajaChatApplication.getAppContext(), "default_user_nick_name", str);
        }
        return str;
    }

    public UserAccountBean getAccountRaw() {
        return userAccount;
    }

    public void load() {
        // Created before the login check, so the field is set even when load returns early.
        accountSync = new UserSessionHelper();

        // When not logged in, the default bean stays and nothing is read.
        if (!isStorageReady()) return;

        String state = "";
        try {
            state = FileUtils.readFileToString(accountFilePath());
            if (!TextUtils.isEmpty(state)) {
                userAccount = JSON.parseObject(state, UserAccountBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            app.log2.LogFacade.logError("UserAccountManager", "user account readFromFile fail " + e.toString());
        }

        // 异常处理
        if (userAccount == null) {
            // Reached when parsing yields null; if an exception is thrown, the earlier bean stays
            // in place, so this branch does not run.
            userAccount = new UserAccountBean();
            app.log2.LogFacade.logInfo("UserAccountManager", "mUserAccountBean == null " + state);
            AccountInitTracker.trackInitFail();
            EventTracker.loginError();
        }

        // A missing uid is taken from the cache through fillDefaults, and this branch does not
        // write the bean back to the cache.
        if (userAccount.mAppUid <= 0) {
            app.log2.LogFacade.logInfo("UserAccountManager", "userId <= 0, json = " + state);
            AccountInitTracker.trackInitFail();
            fillDefaults();
        } else {
            accountCache.saveUserAccount(userAccount);
            // 发现未上传、再调一次
            if (!accountCache.isUserInfoUploaded()) {
                // The second argument reports whether the local avatar file exists.
                accountCache.scheduleUserInfoUpload(userAccount, FileUtils.exists(StoragePaths.getAvatarPath()), false);
            }
        }

        // userAccount is non-null here, so onLogin and the login-time update follow every load
        // that passed the login check, including one with a uid of 0 or less.
        if (userAccount != null) {
            accountSync.onLogin();
            accountCache.upgradeLoginTime(userAccount.mAppUid);
        }
    }

    public boolean hasAvatar() {
        // True for a non-empty value that is either an http URL or the path of an existing file.
        return userAccount != null && !TextUtils.isEmpty(userAccount.mAvatar) && (userAccount.mAvatar.startsWith("http") || FileUtils.exists(userAccount.mAvatar));
    }

    public boolean isDefaultAvatar() {
        return userAccount != null && !TextUtils.isEmpty(userAccount.mAvatar) && userAccount.mAvatar.startsWith("http") && userAccount.mAvatar.contains("chat_default_icon");
    }

    public boolean isStorageReady() {
        return accountCache.isLoggedIn();
    }

    public boolean hasNickName() {
        // A nickname starting with "Guest" counts as absent.
        return userAccount != null && !TextUtils.isEmpty(userAccount.mNickName) && !userAccount.mNickName.startsWith("Guest");
    }

    public boolean isGuestNickName() {
        // Also needs the "user_nick_name_empty" preference, which defaults to true and is set to
        // false by setNickName; after setNickName("Guest9"), both this and hasNickName return
        // false.
        return app.prefs.SpUtil.getBoolean(AajaChatApplication.getAppContext(), "user_nick_name_empty", Boolean.valueOf(true)) && userAccount != null && !TextUtils.isEmpty(userAccount.mNickName) && userAccount.mNickName.startsWith("Guest");
    }

    public boolean isNewUser() {
        return userAccount.mIsNewUser == 1;
    }

    public boolean hasIntroduction() {
        return userAccount != null && !TextUtils.isEmpty(userAccount.mIntroduction);
    }

    public void logout() {
        // The bean is replaced before scheduleSave, so the file is overwritten with the empty
        // default bean; the save task does not check the login flag that is cleared next.
        userAccount = new UserAccountBean();
        clearCachedFiles();
        scheduleSave();
        accountCache.setLoggedIn(false);
        accountSync.onLogout();
        clearDefaultNickName();
        PushNotifier.cancelAllNotifications();
        broadcastLogout();
    }

    public UserAccountManager resetAvatar() {
        // Resets the avatar to the local default path, then passes it to the session helper,
        // ChatUserManager, the file and the cache.
        userAccount.mAvatar = StoragePaths.getAvatarPath();
        accountSync.onAccountChanged(userAccount);
        ChatUserManager.getInstance().saveAvatarUrl(userAccount.mAppUid, userAccount.mAvatar);
        scheduleSave();
        accountCache.setUserAvatar(userAccount.mAvatar);
        return getInstance();
    }

    public void persist() {
        // Uploads the poster with no login check, unlike persistIfReady.
        accountCache.uploadProfilePoster(userAccount);
    }

    public void persistIfReady() {
        if (isStorageReady()) {
            accountCache.uploadWishAvatar(userAccount);
        }
    }

    private UserAccountManager() {
    }

    /**
     * Uploads the given bean, not the held one, only when logged in and never forced.
     */
    public void saveAccountQuiet(UserAccountBean bean, boolean isWriteOnly) {
        if (isStorageReady()) {
            accountCache.scheduleUserInfoUpload(bean, isWriteOnly, false);
        }
    }

    public UserAccountManager setWishAvatar(String wishUrl) {
        userAccount.mWishAvatar = wishUrl;
        accountSync.onAccountChanged(userAccount);
        scheduleSave();
        return getInstance();
    }

    /**
     * Changes memory only, like the other plain setters below; a later scheduleSave or upload is
     * needed to store it.
     */
    public UserAccountManager setEmail(String email) {
        userAccount.mEmail = email;
        return getInstance();
    }

    public UserAccountManager login(UserAccountBean bean) {
        if (bean == null) return getInstance();

        // Set first so that the saveAccount call below passes isStorageReady.
        accountCache.setLoggedIn(true);

        userAccount = bean;

        // 空昵称登录时回写Guest昵称
        if (TextUtils.isEmpty(userAccount.mNickName)) {
            // An empty nickname becomes the stored Guest name and is uploaded before the file save
            // is scheduled.
            userAccount.mNickName = getOrCreateNickName();
            saveAccount(false);
        }

        scheduleSave();
        accountCache.saveUserAccount(bean);
        accountSync.onLogin();
        broadcastLogin();
        return getInstance();
    }

    /**
     * Same as setAvatar except that ChatUserManager is not updated.
     */
    public void setAvatarLocal(String avatarPath) {
        userAccount.mAvatar = avatarPath;
        accountSync.onAccountChanged(userAccount);
        scheduleSave();
        accountCache.setUserAvatar(avatarPath);
    }


    public void saveAccountFlags(UserAccountBean userAccountBean, boolean isWriteOnly, boolean forceUpdate) {
        if (isStorageReady()) {
            accountCache.scheduleUserInfoUpload(userAccountBean, isWriteOnly, forceUpdate);
        }
    }

    public int getAppUid() {
        if (userAccount != null) {
            return userAccount.mAppUid;
        }
        return 0;
    }

    //跟新accountBean数据操作
    public UserAccountManager setNickName(String nickName) {
        // A null account, an empty name or an unchanged name returns with no side effect; an
        // accepted name is not scheduled for saving here.
        if (userAccount == null) return getInstance();
        if (TextUtils.isEmpty(nickName)) return getInstance();
        if (TextUtils.equals(nickName, userAccount.mNickName)) return getInstance();

        userAccount.mNickName = nickName;
        accountSync.onAccountChanged(userAccount);

        ChatUserManager.getInstance().updateChatName(userAccount.mAppUid, nickName);
        app.prefs.SpUtil.putBoolean(AajaChatApplication.getAppContext(), "user_nick_name_empty", Boolean.valueOf(false));
        return getInstance();
    }

    public UserAccountManager setSelectGroupCountry(String country) {
        userAccount.mSelectGroupCountry = country;
        return getInstance();
    }

    public UserAccountManager setSelectGroupLanguage(String language) {
        userAccount.mSelectGroupLanguage = language;
        return getInstance();
    }

    public UserAccountManager setSignature(String signature) {
        userAccount.signature = signature;
        return getInstance();
    }


    public boolean isSameUid(int uId) {
        return userAccount.mAppUid == uId;
    }


    public UserAccountManager setAvatar(String avatarPath) {
        userAccount.mAvatar = avatarPath;
        accountSync.onAccountChanged(userAccount);
        ChatUserManager.getInstance().saveAvatarUrl(userAccount.mAppUid, userAccount.mAvatar);
        scheduleSave();
        accountCache.setUserAvatar(avatarPath);
        return getInstance();
    }

    public UserAccountManager setProfilePoster(String profilePoster) {
        userAccount.mProfilePoster = profilePoster;
        return getInstance();
    }

    public UserAccountManager setIntroduction(String introduction) {
        userAccount.mIntroduction = introduction;
        return getInstance();
    }

    public UserAccountManager setPhoneNumber(String phoneNumber) {
        userAccount.mPhoneNumber = phoneNumber;
        return getInstance();
    }

    public void updateCreateTime(long createTime) {
        // The create time only moves forward: with 100 stored, 90 is ignored and 120 is stored and
        // saved.
        if (createTime <= userAccount.mCreateTime) return;

        userAccount.mCreateTime = createTime;
        scheduleSave();
    }

    public void scheduleSave() {
        // saveTask is cancelled and then scheduled again on TaskScheduler with 1; because it
        // serializes userAccount when it runs, each run writes the latest edits.
        TaskScheduler.cancel(saveTask);
        TaskScheduler.schedule(1, saveTask);
    }

    private static final class InstanceHolder {
        private static UserAccountManager instance = new UserAccountManager();
    }
}
