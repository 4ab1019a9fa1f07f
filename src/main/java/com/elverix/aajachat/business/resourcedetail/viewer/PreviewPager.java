/*
 * Keeps a cursor over a list of preview items and extends the list from a PreviewSource as the
 * cursor nears either end. load, next and previous each check the edges first. Results come back
 * through the callbacks, with newer items going to the front and older items to the back, and the
 * listener is told after each insert.
 */
package com.elverix.aajachat.business.resourcedetail.viewer;

import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.feed.PreviewSource;
import com.elverix.aajachat.data.ItemSource;

import java.util.ArrayList;
import java.util.List;

public class PreviewPager implements PreviewSource.PreviewCallback<PreviewItem>, ItemSource<PreviewItem> {

    /**
     * Distance in items from either end of the list at which another page is requested.
     */
    private static final int EDGE_THRESHOLD = 10;

    private ArrayList<PreviewItem> items = new ArrayList<>();
    private PreviewSource source;
    private int position;
    /**
     * Cleared once a direction returns null or an empty list, which ends requests in that
     * direction.
     */
    private boolean canLoadOlder = true;
    private boolean canLoadNewer = true;
    private PagerListener listener;

    public PreviewPager(PagerListener listener) {
        this.listener = listener;
    }

    public interface PagerListener {
        void onItemsChanged();
    }

    public void load(int pos, List<PreviewItem> list, PreviewSource source) {
        this.items.clear();
        this.items.addAll(list);
        this.source = source;
        this.position = pos;
        requestMoreIfNeeded();
    }

    public PreviewItem next() {
        requestMoreIfNeeded();
        // At the last item, null is returned and the cursor stays put, although the edge request
        // above has still been made.
        if (position >= items.size() - 1) {
            return null;
        }
        position++;
        return items.get(position);
    }

    public PreviewItem previous() {
        requestMoreIfNeeded();
        if (position == 0) {
            return null;
        }
        position--;
        return items.get(position);
    }

    public boolean hasNext() {
        return position < items.size() - 1;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public boolean hasPrevious() {
        return position > 0;
    }

    @Override
    public PreviewItem getItem(int i) {
        return items.get(i);
    }

    /**
     * Moving the cursor by the inserted count keeps it on the same item: at position 4, prepending
     * 3 items moves it to 7.
     */
    private void prependItems(List<PreviewItem> newItems) {
        items.addAll(0, newItems);
        position += newItems.size();
    }

    private void appendItems(List<PreviewItem> newItems) {
        items.addAll(newItems);
    }

    /**
     * Returns the backing list itself, so callers see later inserts.
     */
    public ArrayList<PreviewItem> getItems() {
        return items;
    }

    private void requestMoreIfNeeded() {
        if (source == null) {
            return;
        }
        // With 25 items at position 20, 25 - 20 = 5 is under 10, so older items are requested;
        // newer ones are not, because 20 is not under 10.
        if (items.size() - position < EDGE_THRESHOLD && canLoadOlder) {
            source.loadOlder(this);
        }
        if (position < EDGE_THRESHOLD && canLoadNewer) {
            source.loadNewer(this);
        }
    }

    @Override
    public void onNewerLoaded(List<PreviewItem> newerItems) {
        if (newerItems != null && !newerItems.isEmpty()) {
            prependItems(newerItems);
            notifyListener();
        } else {
            canLoadNewer = false;
        }
    }

    @Override
    public void onOlderLoaded(List<PreviewItem> olderItems) {
        if (olderItems != null && !olderItems.isEmpty()) {
            appendItems(olderItems);
            notifyListener();
        } else {
            canLoadOlder = false;
        }
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onItemsChanged();
        }
    }

    public int getPosition() {
        return position;
    }
}
