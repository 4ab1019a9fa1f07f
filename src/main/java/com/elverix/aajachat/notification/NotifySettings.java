package com.elverix.aajachat.notification;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

/**
 * 通知设置项
 */
public class NotifySettings {

    static String accountSuffix() {
        // The suffix is the uid in decimal. For example, uid 123 turns the sound prefix into
        // "notification_msg_sound123". It requires the raw account to be available.
        return String.valueOf(UserAccountManager.getInstance().getAccountRaw().mAppUid);
    }

    public static void setGroupBannersEnabled(boolean enabled) {
        // A setter's key must match its getter's key exactly; otherwise the stored value is never
        // read back and the getter keeps returning true.
        String key = "notification_group_banners" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isGroupBannersEnabled() {
        String config = "notification_group_banners" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), config, true);
    }

    public static void setGroupSoundEnabled(boolean enabled) {
        String key = "notification_group_sound" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isGroupSoundEnabled() {
        String key = "notification_group_sound" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    public static void setGroupVibrateEnabled(boolean enabled) {
        String key = "notification_group_vibrate" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isGroupVibrateEnabled() {
        String key = "notification_group_vibrate" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    public static void setMsgBannersEnabled(boolean enabled) {
        String key = "notification_msg_banners" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isMsgBannersEnabled() {
        String key = "notification_msg_banners" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    public static void setMsgSoundEnabled(boolean enabled) {
        String key = "notification_msg_sound" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isMsgSoundEnabled() {
        String key = "notification_msg_sound" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    public static void setMsgVibrateEnabled(boolean enabled) {
        String key = "notification_msg_vibrate" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isMsgVibrateEnabled() {
        String key = "notification_msg_vibrate" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }

    public static void setRedPointEnabled(boolean enabled) {
        String key = "notification_red_point" + accountSuffix();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, enabled);
    }

    public static boolean isRedPointEnabled() {
        String key = "notification_red_point" + accountSuffix();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, true);
    }
}
