/*
 * Logs the start and end of a network reachability check as app_boot performance tracks sent
 * through LogDispatcher.sendClick. The server attribute is primary when the URL equals the
 * health-check address and google for any other URL, including null. The end record adds the
 * check's result code and its duration, computed as the result's end time minus its start time.
 */
package com.elverix.aajachat.analytics3;

import android.text.TextUtils;

import app.log.LogDispatcher;
import app.network.manager.NetworkDetector;
import app.stat.page.PerformanceTrack;

import java.util.HashMap;
import java.util.Map;

public class NetDetectTracker {

    public static void trackNetDetectStart(String url,int type){
        PerformanceTrack track = new PerformanceTrack();

        track.setModule("app_boot");
        track.setAction("net_detect_start");
        track.setType("net_detect");
        Map<String, String> attrs = new HashMap<>();
        // Any URL that is not exactly this string, even one that differs only by a trailing slash,
        // is labelled google.
        String str = TextUtils.equals(url, "https://status.example/clienthealthcheck") ? "primary" : "google";
        attrs.put("server",str);
        attrs.put("detect_type", type+"");
        track.putExtras(attrs);

        LogDispatcher.sendClick(track);
    }

    public static void trackNetDetectEnd(String url, NetworkDetector.DetectResult result,int type){
        PerformanceTrack track = new PerformanceTrack();

        track.setModule("app_boot");
        track.setAction("net_detect_end");
        track.setType("net_detect");
        Map<String, String> attrs = new HashMap<>();
        String str = TextUtils.equals(url, "https://status.example/clienthealthcheck") ? "primary" : "google";
        attrs.put("server",str);
        attrs.put("time", (result.getEndTime()-result.getStartTime())+"");
        attrs.put("code", result.getCode()+"");
        attrs.put("detect_type", type+"");
        track.putExtras(attrs);

        LogDispatcher.sendClick(track);
    }

}
