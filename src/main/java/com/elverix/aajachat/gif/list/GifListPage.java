/*
 * Presents one GIF category by connecting a GifListLoader, a GifListAdapter reading from it, and a
 * GifGridView, with this page as the loader's callback and the grid's retry target.
 */
package com.elverix.aajachat.gif.list;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;

public class GifListPage extends BaseListView {
    // 显示内容的视图
    private GifGridView contentView;
    // GridView 的数据来源
    private GifListLoader loader;

    public GifListPage(Context context, String categoryName, GifListAdapter.OnGifClickListener listener) {
        super(context);

        // The loader must exist before the grid, because the adapter takes it as its ItemSource.
        loader = new GifListLoader(this, categoryName);
        contentView = new GifGridView(context,
                new GifListAdapter(loader, listener), this);
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    /**
     * The base list view drives loading through this loader.
     */
    @Override
    protected BaseListLoader getListView() {
        return loader;
    }

    /**
     * The GifGridView doubles as the ListStateView that switches between the loading, error, empty
     * and content views.
     */
    @Override
    protected ListStateView createAdapter() {
        return contentView;
    }
}
