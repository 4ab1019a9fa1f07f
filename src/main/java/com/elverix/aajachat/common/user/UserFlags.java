/*
 * Reads and writes boolean flags in shared preferences through SpUtil. Three flag families are per
 * day: their keys end in the current TimeFormatUtils.getTodayDate() value, while the avatar and
 * language-dialog flags use fixed keys. Nothing in this class deletes the keys of earlier days.
 * Each getter supplies its own default, which is the answer until the first write.
 */
package com.elverix.aajachat.common.user;

import app.util.TimeFormatUtils;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;

/**
 * Preference flags; the daily ones add TimeFormatUtils.getTodayDate() to the key, so each gets a fresh value whenever TimeFormatUtils.getTodayDate()
 * changes.
 */
class UserFlags {

    /**
     * This defaults to TRUE, so before any write the avatar counts as changed.
     */
    static boolean isAvatarChanged() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "avatar_change", Boolean.TRUE);
    }

    /**
     * Returns FALSE until markDailyBackPrice runs for the same day key; GroupGate picks its branch
     * from this.
     */
    static boolean hasDailyBackPrice() {
        String key = "daily_back_price_" + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, Boolean.FALSE);
    }

    static boolean isDailyBackRemind() {
        String key = "daily_back_remind_" + TimeFormatUtils.getTodayDate();
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, Boolean.FALSE);
    }

    static boolean isDailyNewUser() {
        String key = "daily_new_user_" + TimeFormatUtils.getTodayDate();
        // This also defaults to TRUE, so each new TimeFormatUtils.getTodayDate() key starts out as a daily new user.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), key, Boolean.TRUE);
    }

    /**
     * The stored flag is negated, so this is true until markLanguageDialogShown stores TRUE, and
     * then stays false because the key has no date part.
     */
    static boolean shouldShowLanguageDialog() {
        return !SpUtil.getBoolean(AajaChatApplication.getAppContext(), "is_showed_language_choose_dialog", Boolean.FALSE);
    }

    static void markLanguageDialogShown() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "is_showed_language_choose_dialog", Boolean.TRUE);
    }

    static void markDailyBackPrice() {
        String key = "daily_back_price_" + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, Boolean.TRUE);
    }

    /**
     * Writes FALSE instead of removing the key, because a missing key would read back as TRUE.
     */
    static void clearDailyNewUser() {
        String key = "daily_new_user_" + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, Boolean.FALSE);
    }

    static void markDailyBackRemind() {
        String key = "daily_back_remind_" + TimeFormatUtils.getTodayDate();
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), key, Boolean.TRUE);
    }

    static void setAvatarChanged(boolean changed) {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "avatar_change", Boolean.valueOf(changed));
    }

}
