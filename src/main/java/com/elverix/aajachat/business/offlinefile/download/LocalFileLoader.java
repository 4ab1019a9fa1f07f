/*
 * Builds the list of download rows for one file type and hands it to a LocalFileListener. load
 * asks DownloadManager2 for stored tasks. On the first run for an account, if the private video or
 * image directory exists, it asks for storage permission, then scans that directory, turns unknown
 * media files into finished tasks and sorts the list newest first. Either way, while the stored
 * check flag is still true, missing video durations are filled on a background thread before the
 * listener is called through TaskScheduler. The items field is shared by the query callback and
 * the scan, so the scan adds to what the query returned.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.app.Activity;
import android.content.Context;

import app.log2.LogFacade;
import app.util.FileUtils;
import framework.core.base.util.bitmap.BitmapUtils;
import app.permission.PermissionCallback;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offlinefile.FileType;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.download.db.ResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LocalFileLoader {
    private Context context;
    private FileType fileType;
    private List<ListItem> items = new ArrayList<>();
    private LocalFileLoader.LocalFileListener listener;

    public interface LocalFileListener {
        void onDataLoaded(List<ListItem> items);

        void onNoPermission();
    }

    public LocalFileLoader(Context context, FileType fileType, LocalFileLoader.LocalFileListener listener) {
        this.context = context;
        this.fileType = fileType;
        this.listener = listener;
    }

    public void load() {
        List<Integer> types = new ArrayList<>();
        // Only tasks of type 1 are queried.
        types.add(1);
        DownloadManager2.getInstance().queryTasks(types, new ResultCallback<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> data) {
                // Clearing keeps the same list object; a null result swaps in a new empty one.
                if (data != null) {
                    items.clear();
                    for (DownloadTask task : data) {
                        ListItem item = new ListItem(task);
                        items.add(item);
                    }
                } else {
                    items = new ArrayList<>();
                }
                // The directory scan runs only when it has not yet completed for this account and
                // the directory exists; otherwise the stored tasks go straight on.
                if (shouldRecover()) {
                    requestStoragePermission();
                } else {
                    checkDurationsAndNotify(items);
                }
            }

            @Override
            public void onError(Exception e) {
                LogFacade.logInfo("DownloadTabModel", "onData fail " + e.toString());
                if (shouldRecover()) {
                    requestStoragePermission();
                } else {
                    // A failed query still reports, with an empty list, so the presenter can
                    // replace the loading view with the empty view.
                    checkDurationsAndNotify(Collections.emptyList());
                }
            }
        });
    }

    private void requestStoragePermission() {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                PermissionCallback callback = new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        scanLocalFiles();
                    }

                    @Override
                    public void onDenied(String[] permissions) {
                        listener.onNoPermission();
                    }
                };
                // context must be an Activity or the cast throws. A denial only reports
                // onNoPermission; the recover flag stays unset, so the next load asks again.
                PermissionsManager.getInstance().request((Activity) context, PermissionGroups.STORAGE_PERMISSIONS, callback);
            }
        }).execute();
    }

    private void scanLocalFiles() {
        String dir = fileType == FileType.TYPE_VIDEO ? DownloadPaths.getPrivateVideoDir() : DownloadPaths.getPrivateImageDir();
        // Trims a trailing separator so that dir + File.separator in createTask yields exactly
        // one.
        if (dir.endsWith(File.separator)) {
            dir = dir.substring(0, dir.length() - 1);
        }
        File[] files = new File(dir).listFiles();
        if (files != null) {
            Set<String> names = new HashSet<>();
            for (ListItem item : items) {
                // Files are matched to stored tasks by name only.
                names.add(item.task.getName());
            }
            List<DownloadTask> tasks = new ArrayList<>();
            for (File file : files) {
                // Skips known names, .nomedia and .temp files, and anything under 20000 bytes; a
                // 15000-byte clip is left out.
                if (!names.contains(file.getName()) && !file.getName().endsWith(".nomedia")
                        && !file.getName().endsWith(".temp") && file.length() >= 20000) {
                    DownloadTask task = createTask(dir, file);
                    if (task != null) {
                        ListItem item = new ListItem(task);
                        items.add(item);
                        tasks.add(task);
                    }
                }
            }
            // Only the tasks created from this scan are passed.
            DownloadManager2.getInstance().forgetTasks(tasks);
            sortByDownloadTime();
        }
        // Reports even when listFiles returns null, then marks the account recovered so the scan
        // does not run again.
        checkDurationsAndNotify(items);
        markRecovered();
    }

    /**
     * Returns null for a video whose reported duration is 0 or less, which leaves that file out
     * of the list.
     */
    private DownloadTask createTask(String dir, File file) {
        // Read for every file, images too; for video it also decides whether the file is kept.
        int duration = (int) FileUtils.getVideoDurationByPath(file.getAbsolutePath());
        if (fileType == FileType.TYPE_VIDEO && duration <= 0) {
            return null;
        }

        DownloadTask task = new DownloadTask();
        task.setCoverUrl(file.getAbsolutePath());
        task.setUrl(file.getAbsolutePath());
        task.setFileDir(dir + File.separator);
        task.setDownloadTime(file.lastModified());
        task.setName(file.getName());
        task.setSize(file.length());
        task.setDuration(duration);
        // status 3: finished, opened for playback
        task.setStatus(3);
        task.setIsRead(true);
        task.setType(getFileType(file.getName()));
        if (task.getType() == 0) {
            // Plain images (type 0) get their pixel size; gif and WebP rows do not.
            int[] size = BitmapUtils.getImageSize(file.getAbsolutePath());
            task.setWidth(size[0]);
            task.setHeight(size[1]);
        } else if (task.getType() == 1) {
            task.setDuration((int) FileUtils.getVideoDurationByPath(file.getAbsolutePath()));
        }
        return task;
    }

    // 1 for video, 2 for gif/WebP, 0 for other images
    private int getFileType(String name) {
        if (FileType.TYPE_VIDEO == fileType) {
            return 1;
        } else {
            if (name.endsWith(".gif") || FileUtils.isWebPFile(name)) {
                return 2;
            }
            return 0;
        }
    }

    private void sortByDownloadTime() {
        Collections.sort(items, new Comparator<ListItem>() {
            @Override
            public int compare(ListItem o1, ListItem o2) {
                // Swapping o1 and o2 sorts descending: times 100 and 200 put the 200 row first.
                long t1 = o2.task.getDownloadTime();
                long t2 = o1.task.getDownloadTime();
                return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
            }
        });
    }


    /**
     * For video tasks whose duration is 0 or less, reads the duration from the file path. Tasks
     * whose duration comes back positive are collected and saved with their new duration.
     */
    private void fillMissingDurations(List<ListItem> items) {
        List<DownloadTask> updateTask = new ArrayList<>();
        for (ListItem item : items) {
            if (item.task.getType() == FileType.TYPE_VIDEO.getCode() && item.task.getDuration() <= 0) {
                int duration = (int) FileUtils.getVideoDurationByPath(item.task.getPath());
                if (duration > 0) {
                    item.task.setDuration(duration);
                    updateTask.add(item.task);
                }
            }
        }
        if (!updateTask.isEmpty()) {
            DownloadManager2.getInstance().canceTasks(updateTask);
        }
    }

    private boolean shouldRecover() {
        if (isRecovered())
            return false;
        String dir = fileType == FileType.TYPE_VIDEO ? DownloadPaths.getPrivateVideoDir() : DownloadPaths.getPrivateImageDir();
        return new File(dir).exists();
    }

    private void markRecovered() {
        // The flag key includes the account uid, so each account on the device is recovered
        // separately.
        int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "download_local_file_recover_" + uid, true);
    }

    private boolean isRecovered() {
        int uid = UserAccountManager.getInstance().getAccountRaw().mAppUid;
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "download_local_file_recover_" + uid, false);
    }

    private boolean isCheckDurationEnabled() {
        // Unlike the recover flag, this one is not tied to an account and defaults to true.
        return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "download_local_file_check_duration", true);
    }

    private void markCheckDone() {
        SpUtil.putBoolean(AajaChatApplication.getAppContext(), "download_local_file_check_duration", false);
    }

    private void checkDurationsAndNotify(final List<ListItem> items) {
        if (isCheckDurationEnabled()) {
            // The flag is cleared before the background work runs, so the duration fill happens on
            // one load only, even if it fails.
            markCheckDone();
            ThreadTask.fromRunnable(new Runnable() {
                @Override
                public void run() {
                    // Runs off the calling thread; fillMissingDurations changes the same ListItem
                    // objects that are then reported.
                    fillMissingDurations(items);
                    notifyListener(items);
                }
            }).execute();
        } else {
            notifyListener(items);
        }
    }

    private void notifyListener(final List<ListItem> items) {
        // The listener is not called directly here; the call is handed to TaskScheduler.
        TaskScheduler.schedule(2, new Runnable() {
            @Override
            public void run() {
                listener.onDataLoaded(items);
            }
        });
    }
}
