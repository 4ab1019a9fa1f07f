package com.elverix.aajachat.common.user;

import c.h.d.e.o;
import app.prefs.a_2;

import com.elverix.aajachat.base.AajaChatApplication;

/**
 * Preference flags; the daily ones add o.b() to the key, so each gets a fresh value whenever o.b()
 * changes.
 */
class UserFlags {

    static boolean isAvatarChanged() {
        // This defaults to TRUE, so before any write the avatar counts as changed.
        return a_2.a(AajaChatApplication.getAppContext(), "avatar_change", Boolean.TRUE);
    }

    static boolean hasDailyBackPrice() {
        String key = "daily_back_price_" + o.b();
        return a_2.a(AajaChatApplication.getAppContext(), key, Boolean.FALSE);
    }

    static boolean isDailyBackRemind() {
        String key = "daily_back_remind_" + o.b();
        return a_2.a(AajaChatApplication.getAppContext(), key, Boolean.FALSE);
    }

    static boolean isDailyNewUser() {
        String key = "daily_new_user_" + o.b();
        // This also defaults to TRUE, so each new o.b() key starts out as a daily new user.
        return a_2.a(AajaChatApplication.getAppContext(), key, Boolean.TRUE);
    }

    static boolean shouldShowLanguageDialog() {
        // Inverted: true until markLanguageDialogShown has stored TRUE.
        return !a_2.a(AajaChatApplication.getAppContext(), "is_showed_language_choose_dialog", Boolean.FALSE);
    }

    static void markLanguageDialogShown() {
        a_2.b(AajaChatApplication.getAppContext(), "is_showed_language_choose_dialog", Boolean.TRUE);
    }

    static void markDailyBackPrice() {
        String key = "daily_back_price_" + o.b();
        a_2.b(AajaChatApplication.getAppContext(), key, Boolean.TRUE);
    }

    static void clearDailyNewUser() {
        String key = "daily_new_user_" + o.b();
        a_2.b(AajaChatApplication.getAppContext(), key, Boolean.FALSE);
    }

    static void markDailyBackRemind() {
        String key = "daily_back_remind_" + o.b();
        a_2.b(AajaChatApplication.getAppContext(), key, Boolean.TRUE);
    }

    static void setAvatarChanged(boolean changed) {
        a_2.b(AajaChatApplication.getAppContext(), "avatar_change", Boolean.valueOf(changed));
    }

}
