/*
 * Runs the actions for a row of the download list on its DownloadTask, using the Context given at
 * construction for dialogs, activities and toasts. play builds preview items from the rows whose
 * task status is 3 and opens the previewer at the chosen row. rename keeps the extension and
 * writes the task back through DownloadManager2. share uses the system chooser, and saveToAlbum
 * copies the file on a ThreadTask and reports the result in a toast.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.aajachat.R;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.business.offlinefile.browse.RenameDialog;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.download.DownloadPaths;
import com.elverix.aajachat.navigation.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.files.FileProviderUtils;
import app.files.MediaScanner;
import app.thread.task.ThreadTask;
import elverix.file.FileUtils;
import lib.base.ui.toast.ToastUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

/**
 * What a finished download can be used for: play in the previewer, rename, share, save to the
 * public album folder.
 */
class DownloadActions {

    private final Context context;

    DownloadActions(Context context) {
        this.context = context;
    }

    /**
     * Opens the previewer over every finished file of the list, starting at the item.
     */
    public void play(ListItem item, List<ListItem> items) {
        ArrayList<PreviewItem> previews = new ArrayList<>();
        // Stays 0 when the given item is not among the rows kept, so the previewer then opens at
        // the first file.
        int index = 0;
        for (ListItem row : items) {
            if (row.task == null || row.task.getStatus() != 3) {
                continue;
            }
            if (row == item) {
                // The index is read before the add, so it is the item's place among the kept rows.
                // For rows [A status 3, B other, C status 3] with item C, previews is [A, C] and
                // index is 1.
                index = previews.size();
            }
            previews.add(toPreviewItem(row.task));
        }
        if (previews.isEmpty()) {
            return;
        }
        // Opening the file clears its "new" label.
        if (item.task.getIsNew()) {
            item.task.setIsNew(false);
            DownloadManager2.getInstance().updateTask(item.task, true);
        }
        ActivityNavigator.openPreview(context, previews, index);
    }

    // Same fields as the download previewer's pages use.
    private PreviewItem toPreviewItem(DownloadTask task) {
        PreviewItem preview = new PreviewItem();
        preview.progress = task.getDownloadTime();
        preview.source = "download_manager";
        preview.title = task.getFileDir() + task.getName();
        preview.path = preview.title;
        preview.taskId = task.getType();
        preview.message = LocalMessageFactory.createFromDownloadTask(task);
        return preview;
    }

    /**
     * Renames the file on disk; the extension is kept.
     */
    public void rename(final DownloadTask task) {
        new RenameDialog(context, new RenameDialog.OnRenameConfirmedListener() {
            @Override
            public void onNameConfirmed(String newName) {
                String oldName = task.getName();
                int dot = oldName.lastIndexOf('.');
                // The extension is the text from the last dot. Old name "clip.mp4" with new name
                // "holiday" gives "holiday.mp4". A name with no dot, or whose last dot is its
                // first character, gets the new name exactly as typed.
                String fullName = dot > 0 ? newName + oldName.substring(dot) : newName;
                String oldPath = task.getPath();
                String newPath = task.getFileDir() + fullName;
                // If the rename fails, the task is left untouched. On success the task is
                // unregistered before its name changes, then saved under the new name.
                if (FileUtils.renameFile(oldPath, newPath)) {
                    DownloadManager2.getInstance().unregisterTask(task);
                    task.setName(fullName);
                    DownloadManager2.getInstance().updateTask(task, true);
                }
            }
        }).show();
    }

    public void share(DownloadTask task) {
        File file = new File(task.getPath());
        if (!file.exists()) {
            return;
        }
        Uri uri = FileProviderUtils.getUriForFile(context, file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(task.getType() == 1 ? "video/*" : "image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, TagStyles.getString(R.string.share));
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so the chooser gets the flag only in that case.
        if (!(context instanceof android.app.Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * Copies the file into the public folder of its kind and has it scanned, off the main thread.
     */
    public void saveToAlbum(final DownloadTask task) {
        ThreadTask.fromRunnable(new Runnable() {
            @Override
            public void run() {
                // getPublicDir receives true for type 1 and false otherwise, and the copy keeps
                // the download's file name.
                String dstPath = DownloadPaths.getPublicDir(task.getType() == 1) + task.getName();
                final boolean saved = FileUtils.copyFile(task.getPath(), dstPath);
                if (saved) {
                    // Only a successful copy is scanned. The toast below is shown in both cases,
                    // with the text that matches the result.
                    MediaScanner.scanFile(context, new File(dstPath));
                }
                TaskScheduler.post(2, new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(context, TagStyles.getString(saved ? R.string.share_save_success : R.string.share_save_fail), Toast.LENGTH_SHORT);
                    }
                });
            }
        }).execute();
    }
}
