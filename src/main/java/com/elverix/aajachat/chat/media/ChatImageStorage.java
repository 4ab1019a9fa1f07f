/*
 * Builds file paths for camera images under a storage root that is resolved once and cached in the
 * static baseDir. newImageFilePath and getBaseDir both resolve that root on first use.
 * newImageFilePath then makes sure a camera_images folder exists and names a file after the
 * current time.
 */
package com.elverix.aajachat.chat.media;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import elverix.file.FileUtils;

import java.io.File;

public class ChatImageStorage {

    private static String baseDir;

    private static void ensureDirectory(String string) {
        File file = new File(string);
        if (!file.exists()) {
            // mkdir creates only this last folder, so the parent base directory must already
            // exist.
            file.mkdir();
        }
    }

    public static String newImageFilePath(Context context) {
        if (baseDir == null) {
            resolveBaseDir(context);
        }
        String dirPath = baseDir + File.separator + "camera_images";
        ensureDirectory(dirPath);
        // Names are unique only per millisecond, so two calls in the same millisecond return the
        // same path.
        String fileName = "chat_images_" + System.currentTimeMillis() + ".png";
        return dirPath + File.separator + fileName;
    }

    private static void resolveBaseDir(Context context) {
        String path;
        // Internal storage is used at once only when external storage is both unmounted and
        // removable. Otherwise the app's external files folder is used if it exists, with internal
        // storage as the fallback.
        if (!"mounted".equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()) {
            path = context.getFilesDir().getAbsolutePath();
        } else {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (FileUtils.fileExists(externalFilesDir)) {
                path = externalFilesDir.getAbsolutePath();
            } else {
                path = context.getFilesDir().getAbsolutePath();
            }
        }
        // An empty path leaves baseDir null, so the next caller resolves it again.
        if (!TextUtils.isEmpty(path)) {
            if (!path.endsWith(File.separator)) {
                path += File.separator;
            }
            baseDir = path;
        }
    }

    public static String getBaseDir(Context context) {
        if (baseDir == null) {
            resolveBaseDir(context);
        }
        return baseDir;
    }
}
