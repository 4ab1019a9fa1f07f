package com.elverix.aajachat.business.debug;

import android.app.ActivityManager;

import com.elverix.aajachat.base.AajaChatApplication;

import app.prefs.SpUtil;

/**
 * Developer switches set on the debug screen (SP "chat_dev_mode", "monkey_user").
 */
public class DebugSwitches {

    static final String KEY_CHAT_DEV = "chat_dev_mode";
    static final String KEY_MONKEY = "monkey_user";

    /**
     * Chat developer mode: slower forwarding and extra ids shown in chat lists.
     */
    public static boolean isChatDevEnabled() {
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), KEY_CHAT_DEV, false);
    }

    /**
     * True under the platform's monkey test runner, or when marked on the debug screen.
     */
    public static boolean isMonkeyUser() {
        return ActivityManager.isUserAMonkey()
                || SpUtil.getBoolean(AajaChatApplication.getAppContext(), KEY_MONKEY, false);
    }
}
