/*
 * Builds absolute paths for the app's storage folders from three base directories kept in SpUtil.
 * initDirs chooses and stores each base once. Most getters append a subfolder name and
 * File.separator, then call ensureDir so the folder exists before the path is returned. The bases
 * must be stored before any getter is used, because with an empty base the getters produce
 * relative paths such as "share/". File paths under the account folder are built on getAccountDir,
 * which creates that folder.
 */
package com.elverix.aajachat.config;

import android.os.Environment;
import android.text.TextUtils;

import elverix.file.FileUtils;
import app.prefs.SpUtil;

import com.elverix.aajachat.base.AajaChatApplication;

import java.io.File;

public class StoragePaths {

    public static String getAccountDir()
    {
        // Stored bases end in a separator, so plain concatenation gives base + "account/".
        String path = getBaseFileDir() + "account" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getAdultDefaultDir()
    {
        // getShareDir creates the share folder first, and ensureDir then adds this subfolder.
        String path = getShareDir() +  "adult_default" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getAdultDir()
    {
        String path = getShareDir() +  "adult" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getAvatarPath()
    {
        // Only the parent folder is created; the avatar file itself is not.
        return getAccountDir() + "avatar.png";
    }

    private static String getBaseCacheDir() {
        // Empty until initDirs has run; afterwards an absolute path with a trailing separator.
        return SpUtil.getString(AajaChatApplication.getAppContext(), "base_cache_dir", "");
    }

    public static String getShareFileCacheDir()
    {
        String path = getBaseCacheDir() + "share_file_cache" + File.separator;
        ensureDir(path);
        return path;
    }

    private static String getBaseFileDir() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "base_file_dir", "");
    }

    public static String getShareDir()
    {
        String path = getBaseFileDir() + "share" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getUploadCacheDir()
    {
        // The thumbnail compressor writes its output here.
        String path = getBaseCacheDir() + "upload_cache" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getClassifyDir()
    {
        String path = getBaseCacheDir() + "classify" + File.separator;
        ensureDir(path);
        return path;
    }

    /**
     * The public DCIM folder, which comes from neither stored base and is not created here.
     */
    public static String getDcimDir() {
        String photoPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
        return photoPath + File.separator;
    }

    public static String getFriendAddCacheDir()
    {
        String path = getBaseCacheDir() + "friend_add" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getFriendAddDir()
    {
        String path = getBaseFileDir() + "friend_add" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getGameRankDir()
    {
        String path = getBaseCacheDir() +  "game_rank" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getGifDir() {
        String path = getBaseCacheDir() + "gif" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getGroupDetailDir()
    {
        String path = getBaseCacheDir() + "group_detail" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getGroupMemberDir()
    {
        String path = getBaseCacheDir() + "group_member" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getGroupResourceDir()
    {
        String path = getBaseCacheDir() + "group_resource" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getHomeDir()
    {
        String path = getBaseCacheDir() +  "home" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getLastMsgDir()
    {
        String path = getBaseCacheDir() + "lastmsg" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getMomentFeedDir()
    {
        String path = getBaseCacheDir() + "moment_feed" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getMomentDetailDir()
    {
        String path = getBaseCacheDir() + "moment_detail" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getMomentMsgDir()
    {
        String path = getBaseCacheDir() + "moment_msg" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getMomentPublishDir()
    {
        String path = getBaseCacheDir() + "moment_publish" + File.separator;
        ensureDir(path);
        return path;
    }

    /**
     * The large-image compressor writes its output here.
     */
    public static String getMomentPicUploadCacheDir()
    {
        String path = getBaseCacheDir() +  "moment_pic_upload_cache" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getNormalDefaultDir()
    {
        String path = getShareDir() +  "normal_default" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getNormalDir()
    {
        String path = getShareDir() +  "normal" + File.separator;
        ensureDir(path);
        return path;
    }

    /**
     * Returned without creating any folder; empty until initDirs has run.
     */
    public static String getPrivateFileDir() {
        return SpUtil.getString(AajaChatApplication.getAppContext(), "private_file_dir", "");
    }

    public static String getPreviewDir()
    {
        String path = getBaseCacheDir() + "preview" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getProfilePosterPath()
    {
        String pathTmp = getAccountDir() + "profile_poster.png";
        return pathTmp;
    }

    public static String getRoomChatDir()
    {
        String path = getBaseCacheDir() +  "roomchat" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getSaveGifListPath()
    {
        // Points to a file inside save_gif; neither the folder nor the file is created here.
        String path = getBaseFileDir() +  "save_gif" + File.separator + "gif_list";
        return path;
    }

    public static String getThumbnailDir()
    {
        String path = getBaseCacheDir() + "thumbnail" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getUserDir()
    {
        String path = getBaseCacheDir() + "user" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getVideoCommentDir()
    {
        String path = getBaseCacheDir() + "video_comment" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getVideoDetailDir()
    {
        String path = getBaseCacheDir() + "video_detail" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getVisitorDir()
    {
        String path = getBaseCacheDir() + "visitor" + File.separator;
        ensureDir(path);
        return path;
    }

    public static String getWallpaperPath()
    {
        String pathTmp = getAccountDir() + "wallpaper.png";
        return pathTmp;
    }

    public static String getWishAvatarPath()
    {
        String pathTmp = getAccountDir() + "wishavatar.png";
        return pathTmp;
    }

    /**
     * Each base is computed only while its key is empty, so a chosen location stays fixed across
     * launches even if the storage state changes later.
     */
    public static void initDirs() {
        if (TextUtils.isEmpty(SpUtil.getString(AajaChatApplication.getAppContext(), "base_file_dir", ""))) {
            initFileDir();
        }
        if (TextUtils.isEmpty(SpUtil.getString(AajaChatApplication.getAppContext(), "base_cache_dir", ""))) {
            initCacheDir();
        }
        if (TextUtils.isEmpty(SpUtil.getString(AajaChatApplication.getAppContext(), "private_file_dir", ""))) {
            initPrivateFileDir();
        }
    }

    private static void initCacheDir() {
        String appCachePath = null;
        // The external cache is tried when external storage is mounted or not removable, and it is
        // used only when FileUtils.fileExists accepts it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File extCacheDirFile = AajaChatApplication.getAppContext().getExternalCacheDir();
            if (FileUtils.fileExists(extCacheDirFile)) {
                appCachePath = extCacheDirFile.getAbsolutePath();
            }
        }

        // Falls back to the internal cache directory.
        if (TextUtils.isEmpty(appCachePath)) {
            appCachePath = AajaChatApplication.getAppContext().getCacheDir().getAbsolutePath();
        }
        if (!TextUtils.isEmpty(appCachePath)) {
            // The trailing separator lets the getters append folder names directly.
            if (!appCachePath.endsWith(File.separator)) {
                appCachePath = appCachePath + File.separator;
            }
            SpUtil.putString(AajaChatApplication.getAppContext(), "base_cache_dir", appCachePath);
        }
    }

    private static void initFileDir() {
        String appCachePath = null;
        // Makes the same choice as initCacheDir, using the external files directory and falling
        // back to the internal files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File externalFilesDirFile = AajaChatApplication.getAppContext().getExternalFilesDir(null);
            if (FileUtils.fileExists(externalFilesDirFile)) {
                appCachePath = externalFilesDirFile.getAbsolutePath();
            }
        }

        if (TextUtils.isEmpty(appCachePath)) {
            appCachePath = AajaChatApplication.getAppContext().getFilesDir().getAbsolutePath();
        }
        if (!TextUtils.isEmpty(appCachePath)) {
            if (!appCachePath.endsWith(File.separator)) {
                appCachePath = appCachePath + File.separator;
            }
            SpUtil.putString(AajaChatApplication.getAppContext(), "base_file_dir", appCachePath);
        }
    }

    private static void initPrivateFileDir() {
        // Always internal storage, with no external option.
        String appCachePath = AajaChatApplication.getAppContext().getFilesDir().getAbsolutePath();
        if (!TextUtils.isEmpty(appCachePath)) {
            if (!appCachePath.endsWith(File.separator)) {
                appCachePath = appCachePath + File.separator;
            }
            SpUtil.putString(AajaChatApplication.getAppContext(), "private_file_dir", appCachePath);
        }
    }

    /**
     * Returns true only when it created the folder; it returns false when the folder already
     * existed or mkdirs failed. mkdirs also creates any missing parents, and the getters here
     * ignore the result.
     */
    public static boolean ensureDir(final String imagepath) {
        if (!FileUtils.exists(imagepath)) {
            return new File(imagepath).mkdirs();
        }
        return false;
    }

    public static String buildGroupAvatarPath(String imageId) {
        // A null or empty imageId gives "build_group_avatar_.png", so all such calls share one
        // file.
        String path = getAccountDir() + "build_group_avatar_" + (TextUtils.isEmpty(imageId) ? "" : imageId) + ".png";
        return path;
    }
}
