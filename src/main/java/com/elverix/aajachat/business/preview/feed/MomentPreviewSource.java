/*
 * Pages moment posts into preview items in the older direction only, through a MomentFeedLoader
 * that reports each page to onMomentsLoaded. A page request sends the current cursor time as the
 * loader's check time. Each non-empty page moves that cursor to the creation time of its last
 * post. loadNewer does nothing, and cancel forwards to the loader.
 */
package com.elverix.aajachat.business.preview.feed;

import com.elverix.aajachat.business.main.moment.bean.MomentBeanItem;
import com.elverix.aajachat.business.main.moment.bean.MomentItem;
import com.elverix.aajachat.business.main.momentfeed.MomentFeedLoader;
import com.elverix.aajachat.business.main.momentfeed.MomentPreviewHelper;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.data.ListCallback;

import java.util.Collections;
import java.util.List;

public class MomentPreviewSource implements PreviewSource {
    private MomentFeedLoader fetcher;
    private PreviewCallback<PreviewItem> callback;
    private long cursorTime;
    private boolean hasMoreOlder = true;
    private boolean loading = false;

    public MomentPreviewSource(int source, long cursor) {
        this.cursorTime = cursor;
        fetcher = new MomentFeedLoader(source, new ListCallback<MomentItem>() {
            @Override
            public void onLoaded(List<MomentItem> momentDownItems) {
                onMomentsLoaded(momentDownItems);
            }

            @Override
            public void onLoadedMore(List<MomentItem> momentDownItems) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String error) {
                // An error only clears the loading flag so the next loadOlder can retry; no
                // callback is made.
                loading = false;

            }
        });
        // Each page asks for two moments.
        fetcher.setPageSize(2);
        fetcher.setCheckTime(String.valueOf(cursorTime));
    }

    @Override
    public void loadOlder(PreviewCallback callback) {
        // Stored before the guards, so a call ignored while loading still makes its callback the
        // receiver of the pending page.
        this.callback = callback;
        if (loading) {
            return;
        }
        if (!hasMoreOlder) {
            return;
        }
        loading = true;
        fetcher.setCheckTime(String.valueOf(cursorTime));
        fetcher.loadNextPage();
    }

    @Override
    public void loadNewer(PreviewCallback callback) {

    }

    @Override
    public void cancel() {
        fetcher.cancelRequest();
    }

    void onMomentsLoaded(List<MomentItem> items) {
        loading = false;
        // Only an empty page ends older paging; a page shorter than the page size still leaves it
        // open.
        hasMoreOlder = items.size() != 0;
        if (items.isEmpty()) {
            callback.onOlderLoaded(Collections.emptyList());
        } else {
            MomentItem item = items.get(items.size() - 1);
            // The cursor advances only when the last item is a MomentBeanItem with a post feed;
            // otherwise the next request reuses the same time.
            if (item instanceof MomentBeanItem) {
                MomentBeanItem beanItem = (MomentBeanItem) item;
                if (beanItem.mMoment != null && beanItem.mMoment.mPostFeed != null) {
                    cursorTime = beanItem.mMoment.mPostFeed.mCreateTime;
                }
            }
            callback.onOlderLoaded(MomentPreviewHelper.buildPreviewList(items, "moment_profile"));
        }
    }
}
