/*
 * Deletes or writes a file with up to three attempts, stopping at the first success; the outcome
 * is not returned to the caller.
 */
package com.elverix.aajachat.util;

import elverix.file.FileUtils;

/**
 * 缓存文件重试类
 */
public class RetryRunner {

    private int retryCount;

    private final int maxRetries = 3;

    /**
     * 删除文件 会重试
     */
    public synchronized void retryUntilValid(String targetPath) {
        // retryCount is a field shared by both methods, which is why each is synchronized; it is
        // reset on every call.
        retryCount = 0;
        do {
            retryCount++;
            if (FileUtils.deleteFile(targetPath)) {
                break;
            }
        } while (retryCount < maxRetries);
    }

    /**
     * 写入文件 会重试
     */
    public synchronized void retryUntilValidPair(
            String targetPath,
            String content
    ) {
        retryCount = 0;
        do {
            retryCount++;
            if (FileUtils.writeString(targetPath, content)) {
                break;
            }
        } while (retryCount < maxRetries);
    }
}
