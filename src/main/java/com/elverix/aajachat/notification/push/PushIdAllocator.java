package com.elverix.aajachat.notification.push;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives notification ids by push type: 1001 gets a fresh id counting up from 10000, and 1002 a
 * stable per-key id counting up from 20000. 1003 always gets 1 and 1004 always 30000. Any other
 * type throws IllegalArgumentException.
 */
public class PushIdAllocator {
    private static Map<String, Integer> keyIdMap = new HashMap<>();

    private static int nextKeyId = 20000;
    private static int nextTypeId = 10000;

    public static int pushIdFor(int pushType, String key) {
        switch (pushType) {
            case 1001:
                return nextTypeId++;
            case 1002:
                return idForKey(key);
            case 1003:
                return 1;
            case 1004:
                return 30000;
            default:
                throw new IllegalArgumentException("pushType error");
        }
    }

    public static int pushIdForType(int pushType) {
        // With a null key, every 1002 request shares the one id stored for null.
        return pushIdFor(pushType, null);
    }

    private static int idForKey(String key) {
        if (!keyIdMap.containsKey(key)) {
            keyIdMap.put(key, nextKeyId++);
        }
        return keyIdMap.get(key);
    }

    public static Map<String, Integer> idMap() {
        // This is the live map, so changes made by callers affect later lookups.
        return keyIdMap;
    }
}
