/*
 * Turns an ItemSource of PreviewItems into full-size RecyclerView pages for the preview pager. An
 * item's taskId picks the page type. A value of 1 builds a VideoPagerItem with the provider's
 * player, and any other value builds an ImagePagerItem. Both page types get the navigation
 * listener. Binding forwards the item, its position and the source's current count to the holder.
 */
package com.elverix.aajachat.business.preview.pager;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.video.VideoPlayer;

class PagerAdapter extends RecyclerView.Adapter<PagerViewHolder> {

    private ItemSource<PreviewItem> source;
    private PlayerProvider playerProvider;
    private PagerNavigationListener navListener;

    /**
     * Cleared on the first bind, so showPage runs exactly once, for the first holder bound,
     * whatever its position.
     */
    private boolean firstBind = true;

    public PagerAdapter(ItemSource<PreviewItem> source, PlayerProvider playerProvider, PagerNavigationListener listener) {
        this.source = source;
        this.playerProvider = playerProvider;
        navListener = listener;
    }

    @Override
    public void onBindViewHolder(PagerViewHolder holder, int position) {
        holder.bind(source.getItem(position), position, source.getCount());
        if (firstBind) {
            firstBind = false;
            holder.showPage();
        }
    }

    @Override
    public int getItemViewType(int position) {
        PreviewItem item = source.getItem(position);
        // This value must match the viewType test in onCreateViewHolder.
        return item.taskId == 1 ? 1 : 0;
    }

    @Override
    public PagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PagerItemBase item;

        if (viewType == 1) {
            // The player is requested only when a video page is created. PagerPresenter builds it
            // lazily and returns the same instance each time.
            item = new VideoPagerItem(parent.getContext(), playerProvider.getPlayer(), navListener);
        } else {
            item = new ImagePagerItem(parent.getContext(), navListener);
        }
        // onViewReady runs before the view is wrapped in a holder.
        item.onViewReady();
        item.getView().setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        return new PagerViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return source.getCount();
    }

    interface PlayerProvider {
        VideoPlayer getPlayer();
    }
}
