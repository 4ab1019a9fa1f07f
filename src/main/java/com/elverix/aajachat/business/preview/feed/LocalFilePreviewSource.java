/*
 * Serves preview items for local media, which MediaLoader loads once in the background when the
 * source is constructed. Instead of querying per page, loadNewer and loadOlder split the cached
 * list around an anchor path. loadNewer gives the items before the newer anchor, and loadOlder
 * gives the items from the older anchor to the end. Each direction answers at most once, and calls
 * made before the media list has arrived return without any callback.
 */
package com.elverix.aajachat.business.preview.feed;

import android.text.TextUtils;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.business.offline.video.MediaLoader;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.util.MediaTypeUtils;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LocalFilePreviewSource implements PreviewSource {
    private PreviewCallback<PreviewItem> callback;
    private boolean canLoadOlder = true;
    private boolean canLoadNewer = true;
    /**
     * Stays null until the loader reports a non-empty list; an empty or null result leaves it
     * null, so both load methods keep returning early.
     */
    private List<PreviewItem> items;
    private String newerAnchor;
    private String olderAnchor;
    private MediaLoader loader;

    public LocalFilePreviewSource(String newerAnchor, String olderAnchor) {
        loader = new MediaLoader(AajaChatApplication.getAppContext());
        this.newerAnchor = newerAnchor;
        this.olderAnchor = olderAnchor;
        // Loading starts in the constructor, so the list may not be ready when the first load call
        // arrives.
        startLoading();
    }

    private void startLoading() {
        MediaLoader.MediaLoadCallback callbac = new MediaLoader.MediaLoadCallback() {
            @Override
            public void onLoaded(List<LocalMedia> medias) {
                if (medias != null && medias.size() > 0) {
                    items = toPreviewItems(medias);
                }
            }
        };
        loader.loadByType(3, callbac);
    }

    @Override
    public void loadNewer(PreviewCallback callback) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (!canLoadNewer) {
            return;
        }
        // Cleared before the task is posted and never reset, so only the first accepted loadNewer
        // does any work.
        canLoadNewer = false;
        this.callback = callback;
        // The anchor search runs as a task posted through TaskScheduler with argument 2, not on
        // the calling thread.
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                Iterator<PreviewItem> i = items.iterator();
                int index = 0;
                // The loop stops at the first path equal to the anchor, leaving index at its
                // position; if no path matches, index ends at items.size().
                while (i.hasNext() && !(TextUtils.equals(i.next().path, newerAnchor))) {
                    index++;
                }
                // An anchor at the first position leaves nothing newer, and no callback is made;
                // with no match, index equals the list size and the whole list is delivered.
                if (index == 0) {
                    return;
                }
                // The end bound index is exclusive; for an anchor at index 3 this returns
                // items 0 to 2.
                LocalFilePreviewSource.this.callback.onNewerLoaded(items.subList(0, index));
            }
        });
    }

    @Override
    public void loadOlder(PreviewCallback callback) {
        if (items == null || items.isEmpty()) {
            return;
        }
        if (!canLoadOlder) {
            return;
        }
        canLoadOlder = false;
        this.callback = callback;
        TaskScheduler.post(2, new Runnable() {
            @Override
            public void run() {
                Iterator<PreviewItem> i = items.iterator();
                int index = 0;
                while (i.hasNext() && !(TextUtils.equals(i.next().path, olderAnchor))) {
                    index++;
                }
                // Delivers the anchor item and everything after it; for 10 items with the anchor
                // at index 4 that is items 4 to 9, and a missing anchor gives an empty list.
                // subList returns a view backed by items.
                LocalFilePreviewSource.this.callback.onOlderLoaded(items.subList(index, items.size()));
            }
        });
    }

    @Override
    public void cancel() {

    }

    private List<PreviewItem> toPreviewItems(List<LocalMedia> medias) {
        List<PreviewItem> items = new ArrayList<>();
        for (LocalMedia media : medias) {
            PreviewItem item = new PreviewItem();
            item.path = media.getSourcePath();
            item.index = media.getWidth();
            item.mediaType = media.getHeight();
            item.title = media.getSourcePath();
            item.duration = media.getDuration();
            item.progress = media.getLastUpdateAt();
            item.source = "local_file";
            // taskId holds the file type detected from the source path.
            item.taskId = MediaTypeUtils.detectFileType(media.getSourcePath());
            item.message = LocalMessageFactory.createFromFileShare(media);
            items.add(item);
        }
        return items;
    }
}
