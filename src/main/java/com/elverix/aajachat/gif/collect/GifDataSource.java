/*
 * Exposes GifCollectManager's list as an ItemSource with no state of its own, taking a fresh copy
 * on every count or item lookup.
 */
package com.elverix.aajachat.gif.collect;

import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.data.ItemSource;

public class GifDataSource implements ItemSource<GifItem> {

    @Override
    public int getCount() {
        return GifCollectManager.getAll().size();
    }

    @Override
    public GifItem getItem(int position) {
        return GifCollectManager.getAll().get(position);
    }
}
