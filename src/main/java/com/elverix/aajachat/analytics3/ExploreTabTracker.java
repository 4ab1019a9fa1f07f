/*
 * Reports shows and clicks on the explore tab. The tab_explore group itself is recorded as group
 * type all, while any other group name goes to the reporter's plain start call on show and its end
 * call on click. Sub-group names are normalised by turning spaces into underscores and
 * lowercasing, so "Hot Topics" becomes hot_topics.
 */
package com.elverix.aajachat.analytics3;

import com.elverix.aajachat.analytics2.PageEventReporter;

import java.util.HashMap;
import java.util.Map;

public class ExploreTabTracker {

    public static void trackTabShow(String group) {
        // group must be non-null, because equals is called on it.
        if (group.equals("tab_explore")) {
            sendGroupTypeShow("all");
        } else {
            PageEventReporter.reportStart(group);
        }
    }

    public static void trackGroupTypeShow(String group) {
        sendGroupTypeShow(group.replace(" ", "_").toLowerCase());
    }

    public static void trackTabClick(String group) {
        if (group.equals("tab_explore")) {
            sendGroupTypeClick("all");
        } else {
            PageEventReporter.reportEnd(group);
        }
    }

    public static void trackGroupTypeClick(String group) {
        sendGroupTypeClick(group.replace(" ", "_").toLowerCase());
    }

    private static void sendGroupTypeClick(String group) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("group_type", group);
        PageEventReporter.reportDetailedEvent("tab_explore", "", "", attributes);
    }

    private static void sendGroupTypeShow(String group) {
        Map<String, String> attributes = new HashMap<>();
        attributes.put("group_type", group);
        PageEventReporter.reportNamedStart("tab_explore", attributes);
    }
}
