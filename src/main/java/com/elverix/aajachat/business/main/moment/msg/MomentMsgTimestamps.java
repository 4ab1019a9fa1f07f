/*
 * Stores two per-account times in shared preferences, with keys suffixed by the account's app uid:
 * the last check time that notification requests send, and a last new-message check time. The
 * presenter writes both from each new batch's newest time and reads the first when it is built;
 * the keys are used as spelled.
 */
package com.elverix.aajachat.business.main.moment.msg;

import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

public class MomentMsgTimestamps {

    public static long getLastCheckTime() {
        return SpUtil.getLong(AajaChatApplication.getAppContext(), "moment_message_lastchechtime" + UserAccountManager
                .getInstance()
                .getAccountRaw().mAppUid);
    }

    public static void setLastCheckTime(long time) {
        SpUtil.putLong(AajaChatApplication.getAppContext(), "moment_message_lastchechtime" + UserAccountManager
                .getInstance()
                .getAccountRaw().mAppUid, time);
    }

    public static long getLastNewMessageCheckTime() {
        return SpUtil.getLong(AajaChatApplication.getAppContext(), "moment_new_message_lastchechtime" + UserAccountManager
                .getInstance()
                .getAccountRaw().mAppUid);
    }

    public static void setLastNewMessageCheckTime(long time) {
        SpUtil.putLong(AajaChatApplication.getAppContext(), "moment_new_message_lastchechtime" + UserAccountManager
                .getInstance()
                .getAccountRaw().mAppUid, time);
    }
}
