/*
 * Keeps the preview list and current index, and grows the list from a PreviewSource in both
 * directions. Each getItem call checks whether the current index is within 10 of either end. Near
 * the end it asks the loader for older items, which are appended; near the start it asks for newer
 * items, which go to the front. Loaded items are inserted and reported to PreviewInsertListener
 * with their start index, or held while paused and inserted once setPaused(false) is called. An
 * empty or null result turns off loading in that direction for good.
 */
package com.elverix.aajachat.business.preview.model;

import com.elverix.aajachat.business.preview.feed.PreviewSource;
import com.elverix.aajachat.data.ItemSource;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览数据列表;
 * 接近两端时向数据源请求新/旧的图片/视频数据;
 * 暂停时先缓存收到的数据, 恢复后再插入;
 */

public class PreviewItemList implements PreviewSource.PreviewCallback<PreviewItem>, ItemSource<PreviewItem> {

    private int currentIndex;
    private List<PreviewItem> items;
    private PreviewSource loader;
    private boolean canLoadMore;
    private boolean canLoadPrevious;
    private PreviewInsertListener listener;
    private List<PreviewItem> pendingAppended;
    private List<PreviewItem> pendingPrepended;
    private boolean paused;

    public PreviewItemList(List<PreviewItem> items, PreviewSource loader, int currentIndex, PreviewInsertListener listener) {
        // Items are copied into a private list, so inserts here leave the caller's list unchanged.
        this.items = new ArrayList<>();
        canLoadMore = true;
        canLoadPrevious = true;
        pendingAppended = new ArrayList<>();
        pendingPrepended = new ArrayList<>();
        paused = false;
        this.items.addAll(items);
        this.loader = loader;
        this.currentIndex = currentIndex;
        this.listener = listener;
    }

    /**
     * currentIndex is not shifted here, so until setCurrentIndex is called it points
     * prepended.size() positions before the item it meant.
     */
    private void prependItems(List<PreviewItem> prepended) {
        items.addAll(0, prepended);
        if (listener != null) {
            listener.onItemsInserted(0, prepended);
        }
    }

    private void loadMoreIfNeeded() {
        if (loader == null) {
            return;
        }

        // With 30 items and currentIndex 22, 30 - 22 = 8 < 10, so older items are requested; a
        // currentIndex of 5 also requests newer ones in the same call. A non-empty buffer blocks a
        // new request in that direction.
        if ((items.size() - currentIndex) < 10 && canLoadMore && pendingAppended.isEmpty()) {
            loader.loadOlder(this);
        }
        if (currentIndex < 10 && canLoadPrevious && pendingPrepended.isEmpty()) {
            loader.loadNewer(this);
        }
    }

    private void flushPending() {
        // Prepends go first, so appendItems takes its start from the grown size: with 3 buffered
        // prepends and 20 items, appends are reported from index 23.
        if (!pendingPrepended.isEmpty()) {
            prependItems(pendingPrepended);
            pendingPrepended.clear();
        }
        if (!pendingAppended.isEmpty()) {
            appendItems(pendingAppended);
            pendingAppended.clear();
        }
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public List<PreviewItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void onOlderLoaded(List<PreviewItem> appended) {
        if (appended == null || appended.isEmpty()) {
            // canLoadMore is never set back to true.
            canLoadMore = false;
            return;
        }
        if (paused) {
            pendingAppended.addAll(appended);
        } else {
            appendItems(appended);
        }
    }

    @Override
    public PreviewItem getItem(int index) {
        // Loading is checked even for an out-of-range index, which then returns null.
        loadMoreIfNeeded();

        if (index >= 0 && index < items.size()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    @Override
    public void onNewerLoaded(List<PreviewItem> prepended) {
        if (prepended == null || prepended.isEmpty()) {
            canLoadPrevious = false;
            return;
        }
        if (paused) {
            pendingPrepended.addAll(prepended);
        } else {
            prependItems(prepended);
        }
    }

    public void releaseLoader() {
        if (loader != null) {
            loader.cancel();
        }
    }

    private void appendItems(List<PreviewItem> appended) {
        // Start is the size before adding, so 5 items added to 20 are reported from start 20.
        int start = items.size();
        items.addAll(appended);
        if (listener != null) {
            listener.onItemsInserted(start, appended);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!this.paused) {
            flushPending();
        }
    }

    public interface PreviewInsertListener {

        void onItemsInserted(int start, List<PreviewItem> items);
    }
}
