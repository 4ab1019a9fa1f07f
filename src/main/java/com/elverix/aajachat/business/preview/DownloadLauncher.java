/*
 * Starts a download for a previewed picture, GIF or video and tells the user how it stands.
 * checkPermissionThenDownload asks for storage permission through PermissionsManager first, and
 * runs startDownloadTask only if permission is already held or is granted later. startDownload
 * skips that check and passes a duration of 0. startDownloadTask builds a DownloadTask from the
 * arguments and reads its status from DownloadManager2. It reports that status as a toast for
 * pictures and GIFs, or as a notification for videos.
 */
package com.elverix.aajachat.business.preview;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import app.log2.LogFacade;
import elverix.file.FileUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionChecks;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import lib.base.ui.toast.ToastUtils;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.download.DownloadTaskFactory;
import com.elverix.aajachat.download.store.DownloadNotifier;

public class DownloadLauncher {

    /**
     * When permission is missing, nothing is downloaded now; the download starts only from
     * onGranted, after the user answers the request.
     */
    public static void checkPermissionThenDownload(final Activity activity, final int type, final String title, final String url, final int width, final int height, final int duration) {
        if (!PermissionChecks.hasStoragePermission(activity)) {
            PermissionCallback callback = new PermissionCallback() {
                @Override
                public void onGranted() {
                    startDownloadTask(type, title, url, width, height, duration);
                }

                @Override
                public void onDenied(String[] permissions) {

                }
            };
            PermissionsManager.getInstance().request(activity, PermissionGroups.STORAGE_PERMISSIONS, callback);

        } else {
            startDownloadTask(type, title, url, width, height, duration);
        }
    }

    public static void startDownload(int type, String title, String url, int width, int height) {
        startDownloadTask(type, title, url, width, height, 0);
    }

    public static void startDownloadTask(int type, String title, String url, int width, int height, int duration) {
        // A null or empty URL is logged and ignored before any type check, so an unsupported type
        // with no URL does not throw.
        if (TextUtils.isEmpty(url)) {
            LogFacade.logError("download", "url is empty");
            return;
        }
        // The directory is chosen before the type is validated, from whether type equals the video
        // code.
        String dirName = DownloadPaths.getPrivateDir(type == FileType.TYPE_VIDEO.getCode());
        String subPath = FileUtils.getFileNameFromUrl(url);
        FileType fileType;
        // 1: 视频, 2: gif, 0: 图片
        if (type == 1) {
            fileType = FileType.TYPE_VIDEO;
        } else if (type == 2) {
            fileType = FileType.TYPE_GIF;
        } else if (type == 0) {
            fileType = FileType.TYPE_PICTURE;
        } else {
            // Any type other than 0, 1 or 2 throws here, and the exception reaches the caller,
            // including the onGranted callback.
            throw new IllegalArgumentException("not support file type");
        }

        DownloadTask task = DownloadTaskFactory.createTask(fileType, title, url, dirName, subPath, width, height, duration);
        int status = DownloadManager2.getInstance().getTaskStatus(task);

        // status 3: 已下载完成, 0: 未开始
        if (type == 2 || type == 0) {
            // Pictures and GIFs get feedback only when the task is already downloaded; any other
            // status shows nothing.
            if (status == 3) {
                ToastUtils.showToast(AajaChatApplication.getAppContext(), TagStyles.getString(R.string.picture_download_success), Toast.LENGTH_SHORT);
            }
        } else {
            // Videos always get a notification: finished for status 3, just started for status 0,
            // or still downloading for every other status.
            String notifyHint;
            if (status == 3) {
                notifyHint = TagStyles.getString(R.string.video_download_success);
            } else if (status == 0) {
                notifyHint = AajaChatApplication.getAppContext().getResources().getString(R.string.download_start);
            } else {
                notifyHint = AajaChatApplication.getAppContext().getResources().getString(R.string.video_is_downloading);
            }
            DownloadNotifier.showImageNotification(title, notifyHint);
        }

    }
}
