/*
 * Finds video files and reports them as LocalMedia lists through ScanCallback. The all-videos scan
 * goes to MediaLoader's media-store query and answers when the loader's posted callback runs. The
 * other scans list one fixed folder under external storage, keep files with a known video
 * extension and an optional name prefix, sort them newest first and call back before returning, on
 * the caller's thread. Folder entries carry only path and lastModified, so their duration is 0.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LocalVideoScanner {
    public interface ScanCallback {
        void onScanned(List<LocalMedia> media);

    }

    private MediaLoader loader;

    public LocalVideoScanner(Context context) {
        loader = new MediaLoader(context);
    }

    /**
     * Type 2 asks the loader for the mp4 video query; an empty result is passed on as
     * Collections.emptyList() rather than the loader's list.
     */
    void scanAllVideos(final ScanCallback callback) {
        loader.loadByType(2, media -> {
            if (media.size() > 0) {
                callback.onScanned(media);
            } else {
                callback.onScanned(Collections.emptyList());
            }
        });
    }

    public void scanTelegramVideos(ScanCallback callback) {
        scanDirectory("Telegram/Telegram Video", null, callback);
    }

    public void scanElverixVideos(ScanCallback callback) {
        scanDirectory("Movies", "ElveRix_", callback);
    }

    public void scanWhatsAppStatuses(ScanCallback callback) {
        scanDirectory("WhatsApp/Media/.Statuses", null, callback);
    }

    public void scanAppDownloads(ScanCallback callback) {
        scanDirectory("AajaChat/Private_Download_Files/Video", null, callback);
    }

    /**
     * A missing folder, or a path that is not a directory, leaves filter null, so files stays null
     * and an empty list is reported. A null from listFiles lands in the same branch. For "Movies"
     * with prefix "ElveRix_", "ElveRix_a.mp4" is kept and "clip.mp4" is skipped.
     */
    void scanDirectory(String directoryName, final String prefix, ScanCallback callback) {
        File directoryFile = new File(Environment.getExternalStorageDirectory(), directoryName);
        FileFilter filter = null;
        if (directoryFile.exists() && directoryFile.isDirectory()) {
            filter = file -> isVideoFile(file.getName());
        }
        File[] files = null;
        if (filter != null) {
            files = directoryFile.listFiles(filter);
        }
        if (files == null || files.length == 0) {
            callback.onScanned(Collections.<LocalMedia>emptyList());
            return;
        }
        List<LocalMedia> medias = new ArrayList<>();
        for (File f : files) {
            // The prefix test is case-sensitive and runs after the extension filter; if every file
            // fails it, an empty ArrayList is reported.
            if (prefix != null && !f.getName().startsWith(prefix)) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setSourcePath(f.getAbsolutePath());
            media.setLastModified(f.lastModified());
            medias.add(media);
        }
        // newest first
        Collections.sort(medias, (o1, o2) -> {
            if (o1.getLastModified() == o2.getLastModified()) {
                return 0;
            }
            if (o1.getLastModified() < o2.getLastModified()) {
                return 1;
            }
            return -1;
        });
        callback.onScanned(medias);
    }

    /**
     * The name is lower-cased before each suffix test, so "Clip.MP4" matches and "clip.mp4.txt"
     * does not. A null or empty name returns false.
     */
    boolean isVideoFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        if (str.toLowerCase().endsWith(".mp4")
                || str.toLowerCase().endsWith(".3gp")
                || str.toLowerCase().endsWith(".wmv")
                || str.toLowerCase().endsWith(".avi")
                || str.toLowerCase().endsWith(".flv")
                || str.toLowerCase().endsWith(".f4v")
                || str.toLowerCase().endsWith(".mpeg")
                || str.toLowerCase().endsWith(".mov")
                || str.toLowerCase().endsWith(".mkv")
                || str.toLowerCase().endsWith(".m4v")
                || str.toLowerCase().endsWith(".rmvb")
                || str.toLowerCase().endsWith(".rm")
                || str.toLowerCase().endsWith(".dat")
                || str.toLowerCase().endsWith(".ts")
                || str.toLowerCase().endsWith(".mts")
                || str.toLowerCase().endsWith(".vob")
                || str.toLowerCase().endsWith(".ogg")
                || str.toLowerCase().endsWith(".ogm")
        ) {
            return true;
        }
        return false;
    }
}
