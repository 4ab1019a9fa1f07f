/*
 * Keeps raw page responses on disk for one chat and media type, one file per page, named by that
 * page's newest timestamp. save writes on a background task. readNextAfter lists the directory and
 * returns the contents of the file with the smallest timestamp above the one given, or null when
 * the directory or a match is missing.
 */
package com.elverix.aajachat.business.chat.resource.picker;

import app.util.TimestampUtils;

import elverix.file.FileUtils;

import app.thread.task.ThreadTask;

import com.elverix.aajachat.config.StoragePaths;

import java.io.File;

class TempFileCache {

    private String cacheDir;

    public TempFileCache(String chatId, int mediaType) {
        initCacheDir(chatId, mediaType);
    }

    private String pathFor(long timestamp) {
        return cacheDir + File.separator + timestamp;
    }

    public void save(final String content, final long timestamp) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                FileUtils.writeString(pathFor(timestamp), content);
            }
        }).execute();
    }

    public String readNextAfter(long after) {
        // listFiles returns null when the directory is missing or unreadable, which is reported as
        // no cached page.
        File[] files = new File(cacheDir).listFiles();
        if (null == files) {
            return null;
        }

        File file = findNextAfter(after, files);
        return null != file ? FileUtils.readFileToString(file.getAbsolutePath()) : null;
    }

    // picks the file with the smallest timestamp that is still greater than after
    private File findNextAfter(long after, File[] files) {
        File candiateFile = null;
        long candiateTimestamp = 0L;
        for (File file : files) {
            long timestamp = TimestampUtils.parseLong(file.getName());
            // Zero serves as the no-candidate mark. For example, with files 100, 250 and 400 and
            // after = 200, file 250 is chosen.
            if (timestamp > after && (0L == candiateTimestamp || candiateTimestamp > timestamp)) {
                candiateFile = file;
                candiateTimestamp = timestamp;
            }
        }
        return candiateFile;
    }

    private void initCacheDir(String chatId, int mediaType) {
        // The directory name is appended to getGroupResourceDir with no separator, and it is
        // created only if it does not already exist.
        this.cacheDir = StoragePaths.getGroupResourceDir() + "temp_cache_" + chatId + "_" + mediaType;
        if (FileUtils.exists(cacheDir)) {
            return;
        }

        new File(cacheDir).mkdirs();
    }
}
