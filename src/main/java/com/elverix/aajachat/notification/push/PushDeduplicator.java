package com.elverix.aajachat.notification.push;

import java.util.HashSet;

/**
 * Keeps seen push ids in a static set: record adds an id, isRecorded checks for one, and no method
 * removes ids.
 */
public class PushDeduplicator {
    private static HashSet<String> recordedIds = new HashSet<>();

    public static void record(String id) {
        recordedIds.add(id);
    }

    public static boolean isRecorded(String id) {
        return recordedIds.contains(id);
    }
}
