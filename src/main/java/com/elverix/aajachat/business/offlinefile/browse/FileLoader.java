/*
 * Loads the device's media for the file grid. It asks for storage permission, and on grant it
 * scans with MediaLoader, wraps each result as a file item and groups the items by date before
 * handing the list to the callback. A denial calls onPermissionDenied instead, and a null or empty
 * scan delivers an empty list.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.app.Activity;
import android.content.Context;

import app.permission.PermissionCallback;
import app.permission.PermissionGroups;
import app.permission.PermissionsManager;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import app.thread.task.ThreadTask;
import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.business.offline.video.MediaLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class FileLoader {

    public interface LoadCallback {
        void onPermissionDenied();

        void onFilesLoaded(List<FileItem> files);
    }

    private MediaLoader scanner;
    private Context context;

    public FileLoader(Context context) {
        this.context = context;
        this.scanner = new MediaLoader(context);
    }

    public void loadFiles(LoadCallback callback) {
        PermissionCallback requestCb = new PermissionCallback() {
            @Override
            public void onGranted() {
                scanner.loadByType(3, files -> {
                    onFilesScanned(files, callback);
                });
            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                callback.onPermissionDenied();
            }
        };
        // The context is cast to Activity for the permission request, so this loader must be built
        // with an Activity context or the cast throws.
        PermissionsManager.getInstance().request((Activity) context, PermissionGroups.STORAGE_PERMISSIONS, requestCb);
    }

    private void onFilesScanned(List<LocalMedia> files, LoadCallback callback) {
        if (files == null || files.isEmpty()) {
            TaskScheduler.post(2, () -> {
                callback.onFilesLoaded(Collections.emptyList());
            });
            return;
        }
        // Wrapping and grouping run in a ThreadTask. The result reaches the callback through
        // TaskScheduler.post with the same argument as the empty path, so both outcomes are
        // delivered the same way.
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                List<FileItem> items = new ArrayList<>();
                for (LocalMedia file : files) {
                    items.add(new FileItem(file));
                }
                List<FileItem> grouped = FileDateGrouper.groupByDate(items);
                TaskScheduler.post(2, () -> {
                    callback.onFilesLoaded(grouped);
                });
            }
        }).execute();
    }
}
