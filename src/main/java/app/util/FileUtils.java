/*
 * Inspects local media files. It reads durations in milliseconds through MediaPlayer or
 * MediaMetadataRetriever, and classifies paths as image, GIF or WebP by how they end. The duration
 * methods report failure as -1, and the suffix checks return false for empty input.
 */
package app.util;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** 获取视频文件时长 */
    public static long getVideoDurationByPath(String videoPath) {
        File videoFile = new File(videoPath);
        // A missing file returns -1 before any MediaPlayer is created.
        if (!videoFile.exists()) {
            return -1;
        }
        return FileUtils.getVideoDuration(videoFile);
    }

    /**
     * 判断文件是否为图像文件（根据后缀名）
     *
     * @param path 本地文件路径
     * @return 判断结果
     */
    public static boolean isImageFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String filePathLower = path.toLowerCase();
        // Matches on the trailing letters only and ignores case, so "a.JPG" and "photo.jpeg" both
        // return true; no dot is checked for.
        return (filePathLower.endsWith("png")
                || filePathLower.endsWith("jpg")
                || filePathLower.endsWith("jpeg"));
    }

    /**
     * 判断是否为WebP图
     */
    public static boolean isWebPFile(String mediaPath) {
        String fileName;
        // Strings starting with "http" go through the URL name helper; everything else, including
        // null or empty, goes through the path helper. The resulting name is compared against
        // ".webp" ignoring case.
        if (!TextUtils.isEmpty(mediaPath) && mediaPath.startsWith("http")) {
            fileName = elverix.file.FileUtils.getFileNameFromUrl(mediaPath);
        } else {
            fileName = elverix.file.FileUtils.getFileNameFromPath(mediaPath);
        }

        String webp = ".WebP";
        return fileName != null && fileName.toLowerCase().endsWith(webp.toLowerCase());
    }

    public static long getVideoDuration(File file) {
        long duration;
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous, so the caller blocks until the file is parsed.
            // getDuration() is in milliseconds.
            mp.prepare();
            duration = mp.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            // Runs on both the success path and the -1 path, so the player is released either way.
            mp.release();
        }
        return duration;
    }

    /**
     * 获取多媒体文件时长
     */
    public static long getMediaDuration(File file) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(file.getAbsolutePath());
        // The duration key yields a string of milliseconds, or null when absent. Null or
        // non-numeric text makes parseLong throw, and the method then returns -1. Only the parse
        // is inside the try, so a failure in setDataSource reaches the caller.
        String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 判断是否为GIF图像
     * @param path 图像地址
     */
    public static boolean isGifFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        String filePathLower = path;
        filePathLower = filePathLower.toLowerCase();
        // Follows the same suffix rule as isImageFile: "anim.GIF" returns true.
        return filePathLower.endsWith("gif");
    }

}
