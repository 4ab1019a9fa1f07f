/*
 * Builds download folder paths under the AajaChat folder of external storage, creating each
 * directory the first time it is requested. There are public and private folders for images and
 * videos, but getPrivateDir sends images to the DCIM directory from StoragePaths. migrateOldPaths
 * renames an older image folder once, tracked by a preference flag, and makes sure the private
 * video folder holds a .nomedia file.
 */
package com.elverix.aajachat.download;

import android.os.Environment;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.config.StoragePaths;
import elverix.file.FileUtils;
import app.prefs.SpUtil;

import java.io.File;

public class DownloadPaths {

    private static String getImageRoot() {
        return Environment.getExternalStorageDirectory() + File.separator + "AajaChat" + File.separator +
                "AajaChat_Image" + File.separator;
    }

    /**
     * Calling this also creates the private image directory if it is absent.
     */
    public static String getImageNoMediaPath() {
        return getPrivateImageDir() + ".nomedia";
    }

    public static String getDefaultImagePath() {
        return StoragePaths.getDcimDir();
    }

    public static String getPrivateImageDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "AajaChat"
                + File.separator + "Private_Download_Files" + File.separator + "Image" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getPublicImageDir() {
        String path = getImageRoot();
        ensureDir(path);
        return path;
    }

    public static String getPrivateVideoDir() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "AajaChat"
                + File.separator + "Private_Download_Files" + File.separator + "Video" + File.separator;
        ensureDir(path);
        return path;
    }

    private static String getVideoRoot() {
        return Environment.getExternalStorageDirectory() + File.separator + "AajaChat" + File.separator +
                "AajaChat Video" + File.separator;
    }

    public static String getPublicVideoDir() {
        String path = getVideoRoot();
        ensureDir(path);
        return path;
    }

    public static void migrateOldPaths() {
        // The flag is set after the rename attempts whatever their outcome, so they run at most
        // once while the preference is kept.
        boolean alreadyCheck = SpUtil.getBoolean(AajaChatApplication.getAppContext(), "check_download_old_path", false);
        if (!alreadyCheck){
            String oldImagePath = Environment.getExternalStorageDirectory() + File.separator + "AajaChat"
                    + File.separator + "AajaChat Image" + File.separator;
            if ((new File(oldImagePath)).exists()) {
                FileUtils.renameFile(oldImagePath, getImageRoot());
            }

            String oldVideoPath = Environment.getExternalStorageDirectory() + File.separator + "AajaChat"
                    + File.separator + "AajaChat Video" + File.separator;
            if ((new File(oldVideoPath)).exists()) {
                FileUtils.renameFile(oldVideoPath, getVideoRoot());
            }
            SpUtil.putBoolean(AajaChatApplication.getAppContext(), "check_download_old_path", true);
        }
        // Runs on every call, outside the one-time block. getPrivateVideoDir creates the directory
        // first, so the file can be made there.
        createNoMediaFile(getPrivateVideoDir());
    }

    public static String getPublicDir(boolean isVideo) {
        //if isVideo is true return getPublicVideoDir, otherwise return getPublicImageDir
        return isVideo ? getPublicVideoDir() : getPublicImageDir();
    }

    public static String getPrivateDir(boolean isVideo) {
        // With isVideo false this returns the DCIM path, not getPrivateImageDir.
        return isVideo ? getPrivateVideoDir() : getDefaultImagePath();
    }

    /**
     * Returns true if the file already exists or was created, and false if creation threw.
     */
    private static boolean createNoMediaFile(String dirPath) {
        String noMediaPath = dirPath + ".nomedia";
        if (!FileUtils.exists(noMediaPath)) {
            File noMedia = new File(noMediaPath);
            try {
                noMedia.createNewFile();
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }
        return false;
    }

    /**
     * Returns the mkdirs result for a new directory and false when the directory already exists,
     * so false does not mean failure. Callers here ignore the value.
     */
    private static boolean ensureDir(String dirPath) {
        if (!FileUtils.exists(dirPath)) {
            File dir = new File(dirPath);
            return dir.mkdirs();
        }
        return false;
    }
}
