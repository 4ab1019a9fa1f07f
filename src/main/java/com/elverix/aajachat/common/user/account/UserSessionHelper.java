/*
 * Connects the stored user account to the chat and download subsystems. buildChatUser turns the
 * account into a ChatResult, repairing a non-URL avatar from preferences or a background fetch.
 * ensureLoggedIn and onLogin use that result to start ChatManager. onLogout tears down chat,
 * downloads and moment posts, and onAccountChanged forwards account updates to ChatManager.
 */
package com.elverix.aajachat.common.user.account;

import android.text.TextUtils;

import app.prefs.SpUtil;

import app.log2.LogFacade;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.momentfeed.post.MomentPostManager;
import com.elverix.aajachat.chat.init.ChatManager;
import com.elverix.aajachat.chat.session.ChatResult;
import com.elverix.aajachat.common.bean.HomeBean;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.profile.FriendInfoModel;

import lib.base.ui.toast.ToastUtils;

/**
 * An account manager.
 */
public class UserSessionHelper  {
    /**
     * Returns true at once if chat is already initialized. Otherwise it starts chat only when the
     * built user's code, which is the uid, is positive; if not, it toasts a login prompt and
     * returns false.
     */
    public static boolean ensureLoggedIn() {
        if (ChatManager.getInstance().isInitialized()) {
            return true;
        } else {
            ChatResult chatUser = buildChatUser();
            if (chatUser != null && chatUser.getCode() > 0) {
                ChatManager.getInstance().init(chatUser);
                return true;
            }
        }
        ToastUtils.show(AajaChatApplication.getAppContext(), R.string.please_login);
        return false;
    }

    /**
     * Prefers the raw account and falls back to getAccount when the raw uid is zero or less.
     */
    public static ChatResult buildChatUser() {
        UserAccountBean accountBean = UserAccountManager.getInstance().getAccountRaw();
        if (accountBean.mAppUid <= 0) {
            accountBean = UserAccountManager.getInstance().getAccount();
        }

        String avatar = accountBean.mAvatar;
        // A null avatar skips this repair entirely. A value not beginning with "http" is first
        // replaced by the stored user_avatar pref. If the avatar is still empty or not a URL, a
        // self-info fetch starts, and its result later updates the avatar through
        // UserAccountManager. The ChatResult below still gets the current value, not the fetched
        // one.
        if (avatar != null && !avatar.startsWith("http")) {
            String uiAvatar = SpUtil.getString(AajaChatApplication.getAppContext(),
                    "user_avatar", "");
            if (!TextUtils.isEmpty(uiAvatar)) {
                accountBean.mAvatar = uiAvatar;
            }
            if (TextUtils.isEmpty(accountBean.mAvatar) ||
                    !accountBean.mAvatar.startsWith("http")) {
                FriendInfoModel.fetchSelfInfo(accountBean.mAppUid,
                        (result, localCache) -> cacheLoginAvatar(result));
            }
        }

        // The ChatResult slots are reused for account data: code carries the uid, content the
        // avatar, name the wish avatar and extra the nickname.
        ChatResult.Builder builder = new ChatResult.Builder();
        builder.withCount(1);
        builder.withCode(accountBean.mAppUid);
        builder.withContent(accountBean.mAvatar);
        builder.withName(accountBean.mWishAvatar);
        builder.withExtra(accountBean.mNickName);
        return builder.build();
    }

    /**
     * Unlike ensureLoggedIn, this initializes chat without checking the uid, then initializes
     * downloads with that uid.
     */
    void onLogin() {
        LogFacade.logDebug("UserChatProxy", "handle login");

        ChatResult chatUser;
        chatUser = buildChatUser();
        ChatManager.getInstance().init(chatUser);

        DownloadManager2.getInstance().initialize(chatUser.getCode());
    }

    void onLogout() {
        LogFacade.logDebug("UserChatProxy", "handle logout");

        ChatManager.getInstance().release();

        DownloadManager2.getInstance().clearAll();

        MomentPostManager.getInstance().clearAll();
    }

    void onAccountChanged(final UserAccountBean accountBean) {
        ChatManager.getInstance().updateAccount(accountBean);
    }

    /**
     * Ignores a missing response, user or avatar, so a failed fetch leaves the stored avatar
     * unchanged.
     */
    private static void cacheLoginAvatar(final HomeBean self) {
        if (self == null || self.user == null || TextUtils.isEmpty(self.user.mAvatar)) {
            return;
        }
        UserAccountManager.getInstance().setAvatar(self.user.mAvatar);
    }
}
