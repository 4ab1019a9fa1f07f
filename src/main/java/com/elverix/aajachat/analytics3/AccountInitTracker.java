/*
 * Reports a single account init failure event through PageEventReporter, with the state attribute
 * set to fail; it keeps no state between calls.
 */
package com.elverix.aajachat.analytics3;

import com.elverix.aajachat.analytics2.PageEventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录账号打点
 */
public class AccountInitTracker {

    public static void trackInitFail() {
        Map<String,String> params = new HashMap<>();
        params.put("state", "fail");
        PageEventReporter.reportRawEvent(
                "account",
                "init",
                params
        );
    }

}
