/*
 * Reports a crash event with the process name; absPid goes into the key attribute and pid into the
 * count attribute, unchanged.
 */
package com.elverix.aajachat.analytics3;

import com.elverix.aajachat.analytics2.PageEventReporter;

import java.util.HashMap;
import java.util.Map;

public class CrashReporter {

    public static void reportCrash(String process, int absPid, int pid) {
        Map<String, String> params = new HashMap<>();
        params.put("process", process);
        params.put("key", String.valueOf(absPid));
        params.put("count", String.valueOf(pid));
        PageEventReporter.reportRawEvent("crash", "crash", params);
    }

}
