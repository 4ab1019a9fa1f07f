/*
 * Compares and checks signed URLs whose auth_key parameter begins with an expiry in seconds
 * followed by "-". parseAuthExpiry extracts that number, isAuthExpired and isValidRemoteUrl test
 * it against the current time, and shouldRefreshUrl combines it with isSameUrlIgnoringAuth to
 * decide whether a cached URL should be replaced by the server's.
 */
package com.elverix.aajachat.util;

import android.text.TextUtils;

import app.util.TimestampUtils;

/**
 * url authUrl 处理工具类
 */
public class UrlAuthUtils {

    /**
     * 判断两个 URL 是否指向同一资源，忽略查询参数中的 auth_key
     *
     * @param original 原始URL
     * @param normal   标准URL
     * @return 是否为同一资源
     */
    public static boolean isSameUrlIgnoringAuth(String original, String normal) {
        // 如果两个 URL 都为空，则认为它们相同
        if (TextUtils.isEmpty(original) && TextUtils.isEmpty(normal)) {
            // Two empty URLs count as the same, so shouldRefreshUrl then reads both expiries as 0
            // and returns false.
            return true;
        }

        // 如果任一 URL 为空，则认为它们不同
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(normal)) {
            return false;
        }

        // 移除原始URL中的auth_key部分
        original = original.contains("?auth_key=")
                ? original.substring(0, original.lastIndexOf("?auth_key="))
                : original;

        // 移除标准URL中的auth_key部分
        normal = normal.contains("?auth_key=")
                ? normal.substring(0, normal.lastIndexOf("?auth_key="))
                : normal;

        // 比较两个 URL 是否相等
        return original.equals(normal);
    }

    public static boolean isValidRemoteUrl(String avatar) {
        if (TextUtils.isEmpty(avatar)) {
            return false;
        }

        if (!avatar.startsWith("http")) {
            return false;
        }

        return !isAuthExpired(avatar);
    }

    public static boolean isAuthExpired(String url) {
        long expire = parseAuthExpiry(url);
        // No auth_key, no "-", or a value of zero or less counts as never expired.
        if (expire <= 0) {
            return false;
        }
        return System.currentTimeMillis() / 1000 >= expire;
    }

    /**
     * 判断是否需要覆盖本地缓存的 URL。
     * 逻辑规则：
     * 1. 不是同一 URL -> 覆盖
     * 2. 本地 URL 已过期 -> 覆盖
     * 3. 新 URL 比本地更新且本地过期时间太近（小于七天）-> 覆盖
     * 4. 其他情况不覆盖
     */
    public static boolean shouldRefreshUrl(String localUrl, String serverUrl) {
        // 1. 不是同一个 URL，必须覆盖
        if (!isSameUrlIgnoringAuth(localUrl, serverUrl)) {
            return true;
        }

        long localExpire = parseAuthExpiry(localUrl);

        // 2. 本地 URL 已过期，覆盖
        if (localExpire > 0 && (System.currentTimeMillis() / 1000 >= localExpire)) {
            return true;
        }

        long serverExpire = parseAuthExpiry(serverUrl);

        // 3. 新 URL 比本地更新且本地过期时间太近（小于七天），覆盖
        if (serverExpire > 0 && serverExpire > localExpire) {
            // Reached only when the server expiry is later: a local URL expiring in 3 days gives
            // 259200 < 604800, so refresh, while 10 days does not; a local URL without an expiry
            // reads as 0 and is always replaced here.
            return localExpire - System.currentTimeMillis() / 1000 < 604800; // 604800 秒 = 七天
        }

        return false;
    }

    private static long parseAuthExpiry(String localUrl) {
        if (TextUtils.isEmpty(localUrl)) {
            return 0;
        }
        int index = localUrl.indexOf("?auth_key=");
        if (index <= -1) {
            return 0;
        }
        index += "?auth_key=".length();
        // Example: "...?auth_key=5000-abc" yields 5000; the first auth_key occurrence is the one
        // used.
        int endIndex = localUrl.substring(index).indexOf("-");
        if (endIndex <= -1) {
            return 0;
        }
        long localExpire = TimestampUtils.parseLong(
                localUrl.substring(index).substring(0, endIndex)
        );
        return localExpire;
    }
}
