/*
 * Stores the boolean flags that gate the profile guide messages, reading and writing them through
 * SpUtil with the application context. Two flags default to true and are cleared once consumed:
 * the group and the single first-message flags. Three default to false and are set once their
 * guide is sent: avatar, gender and name. Each getter pairs with a setter that builds its key from
 * the same prefix. The two must keep identical prefixes, or the write lands under a key the read
 * never checks.
 */
package com.elverix.aajachat.chat.notify;

import app.prefs.SpUtil;

import app.util.TimeFormatUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

class ChatTipPrefs {

    /**
     * Every key joins a fixed prefix, the account uid and TimeFormatUtils.getTodayDate(), so flags
     * are separate per account and per suffix value; a new suffix value resets them all.
     */
    static boolean isGroupFirstMsg() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_group_first_msg_" + accountUid + TimeFormatUtils.getTodayDate();
        // With no stored value this returns true, so the first group message for this account and
        // suffix counts as not yet seen.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    static boolean isSingleFirstMsg() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_single_first_msg_" + accountUid + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    static boolean isAvatarShow() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_avatar_show_" + accountUid + TimeFormatUtils.getTodayDate();
        // With no stored value this returns false, meaning the avatar guide has not been sent yet.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    static boolean isGenderShow() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_gender_show_" + accountUid + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    static boolean isNameShow() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_name_show_" + accountUid + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    /**
     * Writes false rather than removing the key, so isGroupFirstMsg returns false until the uid or
     * the date suffix changes.
     */
    static void clearGroupFirstMsg() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_group_first_msg_" + accountUid + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    static void clearSingleFirstMsg() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_single_first_msg_" + accountUid + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, false);
    }

    /**
     * Setting true makes isAvatarShow hold, which stops ChatReadReporter from offering the avatar
     * guide again under this key.
     */
    static void markAvatarShown() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_avatar_show_" + accountUid + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    static void markGenderShown() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_gender_show_" + accountUid + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    /**
     * Setting true makes isNameShow hold, which ends the name branch of ChatReadReporter for this
     * key.
     */
    static void markNameShown() {
        int accountUid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        String key = "msg_profile_name_show_" + accountUid + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, true);
    }
}
