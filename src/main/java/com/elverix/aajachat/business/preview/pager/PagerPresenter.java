/*
 * Runs the media preview pager. It builds a PreviewItemList from the given items and a source made
 * from the first and last items, then feeds that list to PagerAdapter and a PreviewViewPager. Page
 * selection hides the old holder, shows the new one and updates the list's index. Scroll state
 * pauses the list while the pager is moving. One VideoPlayer is created lazily for video pages.
 * Its state changes go to the current holder, and the starting seek position is applied once, on
 * the first ready state. Items inserted at the front shift the current page so the same item stays
 * shown.
 */
package com.elverix.aajachat.business.preview.pager;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.viewpager2.widget.ViewPager2;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.business.preview.model.PreviewItemList;
import com.elverix.aajachat.business.preview.model.PreviewSourceFactory;
import com.elverix.aajachat.business.preview.feed.PreviewSource;
import com.elverix.aajachat.business.preview.overlay.PreviewViewPager;
import com.elverix.aajachat.video.VideoPlayer;
import app.log2.LogFacade;

import java.util.List;

public class PagerPresenter extends BasePresenter implements PreviewItemList.PreviewInsertListener,
        Player.Listener, PagerAdapter.PlayerProvider, PagerNavigationListener {

    private PreviewItemList model;
    private PagerAdapter adapter;
    private PreviewViewPager pagerView;
    /**
     * Receives show/hide, pause/resume and player events. The first attached child sets it, and
     * after that page selection sets it.
     */
    private PagerViewHolder currentHolder;

    private int currentPage; //track the current page position
    private VideoPlayer playerHolder;
    /**
     * Start offset for the first video. It is applied on the first ready state and then reset to
     * 0, so later ready states do not seek.
     */
    private long seekPosition;
    /**
     * Set by scroll-state changes, by onPrevious/onNext and by insertions. onPageSelected acts
     * only while this is true and then clears it, so other selections, such as the initial one,
     * are ignored.
     */
    private boolean scrolling = false;
    private ViewPager2.OnPageChangeCallback pageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            super.onPageScrollStateChanged(state);
            // The list is paused while dragging or settling and unpaused once the pager is idle.
            model.setPaused(state != ViewPager2.SCROLL_STATE_IDLE);
            // This is also set when the state returns to idle, so the next selection is processed.
            scrolling = true;
        }

        @Override
        public void onPageSelected(int position) {
            if (currentPage == position || !scrolling) {
                return;
            }
            //check if scroll to another item
            if (currentHolder != null) {
                currentHolder.hidePage();
            }
            // This can be null when the view for that position is not attached. In that case
            // ChildAttachListener adopts the next child that attaches.
            currentHolder = (PagerViewHolder) pagerView.getRecyclerView().findViewHolderForAdapterPosition(position);
            model.setCurrentIndex(position);
            if (currentHolder != null) {
                currentHolder.showPage();
            }
            if (position != currentPage) {
                currentPage = position;
            }
            scrolling = false;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    };

    public PagerPresenter(Context context, List<PreviewItem> data, int position, long playPosition) {
        super(context);
        currentPage = position;
        seekPosition = playPosition;

        // The list must not be empty: data.get(0) throws IndexOutOfBoundsException on an empty
        // list.
        PreviewSource source = PreviewSourceFactory.createPreviewSource(data.get(0), data.get(data.size() - 1));
        model = new PreviewItemList(data, source, position, this);
        // The list serves as the adapter's ItemSource, and this presenter supplies both the player
        // and navigation.
        adapter = new PagerAdapter(model, this, this);

        setupPager();
    }

    private void setupPager() {
        pagerView = new PreviewViewPager(context, adapter, currentPage, pageListener);
        ChildAttachListener childAttachListener = new ChildAttachListener(pagerView.getRecyclerView());
        pagerView.getRecyclerView().addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public View getView() {
        return pagerView;
    }

    @Override
    public void onViewReady() {

    }

    @Override
    public void onViewDestroyed() {
        if (playerHolder != null) {
            // The listener is removed before release, so no state callbacks arrive during
            // teardown.
            playerHolder.getPlayer().removeListener(this);

            playerHolder.release();
        }
        if (model != null) {
            model.releaseLoader();
        }
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        if (currentHolder != null) {
            currentHolder.resume();
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        if (currentHolder != null) {
            currentHolder.pause();
        }
    }

    public int getCurrentIndex() {
        return model.getCurrentIndex();
    }

    public List<PreviewItem> getItems() {
        return model.getItems();
    }

    public long getPlaybackPosition() {
        // Returns 0 when no video page has created a player.
        return playerHolder != null ? playerHolder.getCurrentPosition() : 0;
    }

    @Override
    public void onPrevious() {
        //go to previous item
        if (currentPage > 0) {
            scrolling = true;
            pagerView.setCurrentItem(currentPage - 1);
        }
    }

    @Override
    public void onNext() {
        //go to next item
        if (currentPage < model.getCount() - 1) {
            scrolling = true;
            pagerView.setCurrentItem(currentPage + 1);
        }
    }

    @Override
    public void onItemsInserted(int index, List<PreviewItem> list) {
        scrolling = true;
        if (index == 0) {
            // Example: if currentPage is 3 and 5 items are inserted at index 0, currentPage
            // becomes 8, so the same item stays current. Inserts at any other index leave
            // currentPage unchanged.
            currentPage += list.size();
        }
        adapter.notifyItemRangeInserted(index, list.size());
        // currentPage already equals the target here, so the resulting onPageSelected returns
        // early. The list's index is therefore set directly on the next line.
        pagerView.setCurrentItem(currentPage);
        model.setCurrentIndex(currentPage);
    }

    @Override
    public VideoPlayer getPlayer() {
        // Lazy initialization of player
        if (playerHolder == null) {
            playerHolder = new VideoPlayer();
            // The listener is attached once, when the player is created, and removed in
            // onViewDestroyed.
            playerHolder.getPlayer().addListener(this);
        }
        return playerHolder;
    }


    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Player events that arrive before any holder is current are dropped.
        if (currentHolder == null) {
            return;
        }
        // 2: buffering, 3: ready, 4: ended
        switch (playbackState) {
            case 2:
                currentHolder.onBuffering();
                break;
            case 3:
                currentHolder.onReady();
                if (seekPosition > 0) {
                    // The seek waits for the ready state, so the first ready after the player
                    // starts applies the start offset exactly once.
                    playerHolder.getPlayer().seekTo(seekPosition);
                    seekPosition = 0;
                }
                break;
            case 4:
                currentHolder.onEnded();
                break;
        }
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        // A null error is logged with a placeholder message instead of dereferencing it.
        LogFacade.logError("PagerPreviewPresenter", "onPlayerError :" + (error != null ? error.getMessage() : " no error msg"));
    }

    private class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

        private RecyclerView recyclerView;

        public ChildAttachListener(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public void onChildViewAttachedToWindow(View view) {
            // Only the first attached child is adopted, or the next one after currentHolder was
            // left null. Later attaches do not replace the current holder.
            if (currentHolder == null) {
                PagerViewHolder holder = PagerViewHolder.class.cast(recyclerView.getChildViewHolder(view));
                currentHolder = holder;
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {

        }
    }
}
