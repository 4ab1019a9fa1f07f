/*
 * Hands out one randomly generated progress record per group name, creating it on the first
 * request and returning the same object on every later request for that name.
 */
package com.elverix.aajachat.business.lockapp;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class GroupProgressCache {

    // Random progress values, generated once per group name
    private static Map<String, GroupProgress> cache = new HashMap<>();

    static GroupProgress getProgress(String groupName) {
        if (!cache.containsKey(groupName)) {
            GroupProgress progress = createRandomProgress();
            cache.put(groupName, progress);
        }
        return cache.get(groupName);
    }

    private static GroupProgress createRandomProgress() {
        Random random = new Random();
        // nextInt(50) gives 0..49, so percent falls in 30..79; nextInt(90) gives 0..89, so
        // memberCount falls in 10..99.
        int percent = random.nextInt(50) + 30;
        int memberCount = random.nextInt(90) + 10;

        GroupProgress progress = new GroupProgress();
        progress.percent = percent;
        progress.memberCount = memberCount;

        return progress;
    }

}
