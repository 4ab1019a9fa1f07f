/*
 * Supplies resource media previews through one ResourceListLoader. Older pages come from
 * loadNextPage and arrive at this object's own ListCallback methods. Newer items come from
 * loadFromCache and arrive at the listener set in the constructor. Both paths report to the single
 * callback field, which the latest loadOlder or loadNewer call replaces. Newer results are
 * filtered against a timestamp cursor, so only items past it are delivered.
 */
package com.elverix.aajachat.business.preview.feed;

import android.text.TextUtils;

import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.picker.ResourceListLoader;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.resourcedetail.helper.MediaItemConverter;
import com.elverix.aajachat.data.ListCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ResourcePreviewSource implements PreviewSource, ListCallback {
    private ResourceListLoader fetcher;
    private PreviewCallback callback;
    private String resourceType;
    private boolean loading = false;
    private boolean loadingNewer = false;
    private long newerCursor;

    public ResourcePreviewSource(String source, String resourceType, long newer, long cursor) {
        // resourceType must be assigned before the loader is built, since toFetchType reads it.
        this.resourceType = resourceType;
        this.newerCursor = newer;
        fetcher = new ResourceListLoader(source, toFetchType(), this);
        fetcher.setCursor(cursor);
        fetcher.setListener(new ResourceListLoader.ResourceListCallback<ResourceMediaBean>() {
            @Override
            public void onLoaded(List<ResourceMediaBean> resourceMediaBeans) {
                loadingNewer = false;
                // Newer results are dropped until loadNewer or loadOlder has set a callback.
                if (callback == null) {
                    return;
                }
                if (resourceMediaBeans == null || resourceMediaBeans.isEmpty()) {
                    callback.onNewerLoaded(Collections.emptyList());
                } else {
                    List<PreviewItem> targets = new ArrayList<>();
                    for (ResourceMediaBean media : resourceMediaBeans) {
                        // Keeps only items strictly newer than the cursor; with a cursor of 100,
                        // timestamps 120 and 100 yield just the 120 item.
                        if (media.mTimeStamp > newerCursor) {
                            targets.add(MediaItemConverter.mediaToPreviewItem(resourceType, media));
                        }
                    }
                    if (targets.size() > 0) {
                        // The cursor moves to the progress value of the first kept item; when
                        // nothing passes the filter it stays where it was and an empty list is
                        // delivered.
                        newerCursor = targets.get(0).progress;
                    }
                    callback.onNewerLoaded(targets);
                }
            }

            @Override
            public void onEmpty() {
                loadingNewer = false;
                if (callback != null) {
                    callback.onNewerLoaded(Collections.emptyList());
                }
            }
        });
    }

    /**
     * Maps the resource type string to the loader's fetch type; anything other than the video or
     * image strings, including null, gets the same value as resource_all.
     */
    private int toFetchType() {
        if (TextUtils.equals("resource_all", resourceType)) {
            return 100;
        }
        if (TextUtils.equals("resource_video", resourceType)) {
            return 1;
        }

        if (TextUtils.equals("resource_image", resourceType)) {
            return 0;
        }

        return 100;
    }

    @Override
    public void onLoadedMore(List list) {

    }

    @Override
    public void onLoaded(List list) {
        loading = false;
        if (list == null || list.isEmpty()) {
            // Unlike the newer path, older pages are converted without any timestamp filtering.
            callback.onOlderLoaded(Collections.emptyList());
        } else {
            List<PreviewItem> items = MediaItemConverter.toMediaPreviewItems(resourceType, list);
            callback.onOlderLoaded(items);
        }
    }

    @Override
    public void onError(String msg) {
        loading = false;
        callback.onOlderLoaded(Collections.emptyList());
    }

    @Override
    public void loadOlder(PreviewCallback callback) {
        // Only the loading flag guards older requests; there is no has-more flag, so a new page is
        // requested on every call made while idle.
        if (loading) {
            return;
        }
        loading = true;
        this.callback = callback;
        fetcher.loadNextPage();
    }

    @Override
    public void loadNewer(PreviewCallback callback) {
        if (loadingNewer) {
            return;
        }
        loadingNewer = true;
        this.callback = callback;
        // Each newer request reads from the loader's cache starting at newerCursor.
        fetcher.loadFromCache(newerCursor);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void cancel() {
        fetcher.cancelRequest();
    }
}
