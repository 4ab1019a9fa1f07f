/*
 * Presenter for the collected-GIF tab. It wires GifDataSource into a GifListAdapter shown by a
 * GifCollectContainer. From onViewReady until onViewDestroyed it listens for the GifCollectManager
 * broadcast and refreshes the grid on each change.
 */
package com.elverix.aajachat.gif.collect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.gif.list.GifListAdapter;

public class GifCollectPage extends BasePresenter {

    private CollectChangeReceiver receiver;

    private GifListAdapter adapter;
    private GifCollectContainer container;

    public GifCollectPage(Context context, GifListAdapter.OnGifClickListener listener) {
        super(context);

        // GifDataSource reads GifCollectManager on every call, so notifyDataSetChanged alone is
        // enough to show new items.
        adapter = new GifListAdapter(new GifDataSource(), listener);
        container = new GifCollectContainer(context, adapter);
    }

    /**
     * The receiver is created here, so unregisterReceiver relies on onViewReady having run first.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter("com.elverix.aajachat.gif_collect");
        receiver = new CollectChangeReceiver();
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    @Override
    public View getContentView() {
        return container;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        registerReceiver();
    }

    @Override
    public void onViewDestroyed() {
        // Unregistered before the base teardown, so no broadcast reaches the container after the
        // view is destroyed.
        unregisterReceiver();

        super.onViewDestroyed();
    }

    private class CollectChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any change hides the empty view and rebinds every cell. No item-level diff is done.
            container.hideEmptyView();
            adapter.notifyDataSetChanged();
        }
    }
}
