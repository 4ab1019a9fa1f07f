/*
 * Sends chat send and receive statistics as parameter maps to both PageEventReporter and
 * EventTracker. Each method returns early unless the configured app id ends with "apk".
 */
package com.elverix.aajachat.chat.monitor;

import android.text.TextUtils;

import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.config.AppSettings;
import com.elverix.aajachat.analytics2.PageEventReporter;

import java.util.HashMap;
import java.util.Map;

class ChatStatReporter {

    /**
     * Each method sends the same map under the same event name to both reporters.
     */
    public static void reportSendState(String state) {
        if (!isApkBuild()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        PageEventReporter.reportRawEvent("chat_msg", "msg_send", params);
        EventTracker.sendEventWithParams("msg_send", params);
    }

    /**
     * errMsg may be null; it is put into the map as is.
     */
    public static void reportSendError(String state, String errMsg) {
        if (!isApkBuild()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("err_msg", errMsg);
        PageEventReporter.reportRawEvent("chat_msg", "msg_send", params);
        EventTracker.sendEventWithParams("msg_send", params);
    }

    public static void reportReceiveOnlineState(String state, String errMsg) {
        if (!isApkBuild()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("err_msg", errMsg);
        PageEventReporter.reportRawEvent("chat_msg", "msg_receive_online", params);
        EventTracker.sendEventWithParams("msg_receive_online", params);
    }

    public static void reportReceiveOnlineType(String state, int comType) {
        if (!isApkBuild()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("com_type", String.valueOf(comType));
        PageEventReporter.reportRawEvent("chat_msg", "msg_receive_online", params);
        EventTracker.sendEventWithParams("msg_receive_online", params);
    }

    public static void reportReceiveOffline(String state, int offlineCount) {
        // A zero offline count is skipped, so only receives that actually delivered offline
        // messages are reported.
        if (!isApkBuild() || offlineCount == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("state", state);
        params.put("count", String.valueOf(offlineCount));
        PageEventReporter.reportRawEvent("chat_msg", "msg_receive_offline", params);
        EventTracker.sendEventWithParams("msg_receive_offline", params);
    }

    /**
     * Example: "demo_apk" gives true, and an empty or null id gives false.
     */
    private static boolean isApkBuild() {
        String appId = AppSettings.getAppId();
        return !TextUtils.isEmpty(appId) && appId.endsWith("apk");
    }
}
