/*
 * Pages download tasks for a preview screen, ten per query, through DownloadManager2.queryPage,
 * using a download-time cursor for each direction. Each direction has its own loading and has-more
 * flags. Both directions store the caller's callback in one shared field, so a result goes to
 * whichever callback was passed last. toPreviewItems maps tasks to preview items, and newer pages
 * are reversed before delivery.
 */
package com.elverix.aajachat.business.preview.feed;

import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.download.db.ResultCallback;
import com.elverix.aajachat.common.dao.DownloadTask;
import com.elverix.aajachat.download.DownloadManager2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadPreviewSource implements PreviewSource {

    private long olderCursor;
    private long newerCursor;
    private int type;
    /**
     * Overwritten by every loadOlder and loadNewer call that passes the guards; the inner
     * callbacks read it when results arrive, not when the request was made.
     */
    private PreviewCallback<PreviewItem> callback;
    private boolean hasMoreOlder = true;
    private boolean loadingOlder = false;

    private boolean hasMoreNewer = true;
    private boolean loadingNewer = false;

    public DownloadPreviewSource(int type, long newerCursor, long olderCursor) {
        this.type = type;
        this.olderCursor = olderCursor;
        this.newerCursor = newerCursor;
    }

    @Override
    public void loadOlder(PreviewCallback callback) {
        if (loadingOlder) {
            return;
        }
        if (!hasMoreOlder) {
            return;
        }
        this.callback = callback;
        ResultCallback<List<DownloadTask>> downloadCallback = new ResultCallback<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> downloadTasks) {
                loadingOlder = false;
                // A null or empty result clears only the loading flag: the cursor and hasMoreOlder
                // stay as they were, and no callback is made.
                if (downloadTasks != null && downloadTasks.size() > 0) {
                    olderCursor = downloadTasks.get(downloadTasks.size() - 1).getDownloadTime();
                    DownloadPreviewSource.this.callback.onOlderLoaded(toPreviewItems(downloadTasks));
                    // Set after delivery; a full page of 10 keeps older paging open.
                    hasMoreOlder = downloadTasks.size() == 10;
                }
            }

            @Override
            public void onError(Exception e) {
                // On failure hasMoreOlder is left unchanged, so a later loadOlder can query again
                // from the same cursor.
                loadingOlder = false;
                DownloadPreviewSource.this.callback.onOlderLoaded(Collections.emptyList());
            }
        };
        loadingOlder = true;
        DownloadManager2.getInstance().queryPage(buildTypes(), olderCursor, 10, false, downloadCallback);
    }

    @Override
    public void loadNewer(PreviewCallback callback) {
        if (loadingNewer) {
            return;
        }
        if (!hasMoreNewer) {
            return;
        }
        this.callback = callback;
        ResultCallback<List<DownloadTask>> downloadCallback1 = new ResultCallback<List<DownloadTask>>() {
            @Override
            public void onSuccess(List<DownloadTask> downloadTasks) {
                loadingNewer = false;
                if (downloadTasks != null && downloadTasks.size() > 0) {
                    newerCursor = downloadTasks.get(downloadTasks.size() -1).getDownloadTime();
                    List<PreviewItem> items = toPreviewItems(downloadTasks);
                    Collections.reverse(items);
                    DownloadPreviewSource.this.callback.onNewerLoaded(items);
                    hasMoreNewer = downloadTasks.size() == 10;
                } else {
                    // Unlike the older direction, an empty or null newer page stops all further
                    // newer loads and makes no callback.
                    hasMoreNewer = false;
                }
            }
            @Override
            public void onError(Exception e) {
                loadingNewer = false;
                hasMoreNewer = false;
                // This error path reports an empty list through onNewerLoaded.
                DownloadPreviewSource.this.callback.onNewerLoaded(Collections.emptyList());
            }
        };
        loadingNewer = true;
        // The boolean argument is true for the newer direction and false for the older one, and
        // each direction passes its own cursor.
        DownloadManager2.getInstance().queryPage(buildTypes(), newerCursor, 10, true, downloadCallback1);

    }

    // Types 2 and 0 are always queried together.
    private List<Integer> buildTypes() {
        List<Integer> types = new ArrayList<>();
        if (type == 2 || type == 0) {
            types.add(2);
            types.add(0);
        } else {
            types.add(type);
        }
        return types;
    }

    @Override
    public void cancel() {

    }

    private List<PreviewItem> toPreviewItems(List<DownloadTask> tasks) {
        List<PreviewItem> targets = new ArrayList<>();
        for (DownloadTask task : tasks) {
            PreviewItem target = new PreviewItem();
            // progress carries the download time, the same value used for the cursors.
            target.progress = task.getDownloadTime();
            target.source = "download_manager";
            // The title is the directory string followed directly by the name, and path reuses
            // that exact string.
            target.title = task.getFileDir() + task.getName();
            target.path = target.title;
            target.taskId = task.getType();
            target.message = LocalMessageFactory.createFromDownloadTask(task);
            targets.add(target);
        }
        return targets;
    }
}
