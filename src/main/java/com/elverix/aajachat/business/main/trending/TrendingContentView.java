/*
 * Provides a pull-to-refresh page whose content, empty, loading and error views are all supplied
 * by this class, because it registers itself as both the content creator and the content config.
 * The content is a vertical RecyclerView around the adapter it was given, tuned so rebinding rows
 * does not animate. The empty view's retry button calls retryHandler.refresh(), while pulling down
 * goes to the OnRefreshListener; TrendingFragment passes itself for both.
 */
package com.elverix.aajachat.business.main.trending;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import lib.android.ui.scroll.ScrollHelper;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.PullRefreshLayout;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class TrendingContentView extends PullRefreshLayout implements StateViewFactory, StateListener, ScrollHelper.ScrollableContainer {

    private RecyclerView.Adapter adapter;
    private Refreshable retryHandler;
    private ContentViewProvider contentProvider;

    public TrendingContentView(Context context,
                               RecyclerView.Adapter adapter,
                               ContentViewProvider contentProvider,
                               androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener,
                               Refreshable retryHandler) {
        super(context);
        this.adapter = adapter;
        this.retryHandler = retryHandler;
        this.contentProvider = contentProvider;
        initListeners(refreshListener);
    }

    private void initListeners(androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refreshListener) {
        // Registering this object as both factory and listener is what routes view creation and
        // the on-added callbacks back to the methods below.
        setContentCreator(this);
        setContentConfig(this);
        setOnRefreshListener(refreshListener);
    }

    @Override
    public View createEmptyView() {
        return new RetryEmptyView(getContext());
    }

    @Override
    public View createErrorView() {
        // The error view comes from the content provider (the HomeTabView helper); the
        // RetryEmptyView that onEmptyViewAdded binds is the empty view.
        return contentProvider.getContentView();
    }

    @Override
    public View getScrollableView() {
        // ScrollHelper scrolls the same RecyclerView that scrollToTop moves.
        return getContentView();
    }

    public void scrollToTop() {
        View view = getContentView();
        // The instanceof test also returns false when the content view is null, for example before
        // it has been created, so the call does nothing then.
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(0);
        }
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutManager layoutManager = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Prefetch is turned off, so rows are only created and bound when they are actually laid
        // out.
        layoutManager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // last item
                if (parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = ThemeTokens.dimen36dp;
                }
            }
        });
        // Setting the durations to zero and turning off change animations lets
        // notifyItemRangeChanged, as in onFirstChatRoomFound, rebind rows in place without a fade.
        // The cast requires the animator to be a SimpleItemAnimator.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return recyclerView;
    }

    @Override
    public void onEmptyViewAdded(View errorView) {
        ((RetryEmptyView) errorView).setButtonListener((v) -> retryHandler.refresh());
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    /**
     * Nothing more is set up once the content, loading or error view is added.
     */
    @Override
    public void onContentViewAdded(View view) {

    }

    @Override
    public void onLoadingViewAdded(View view) {

    }

    @Override
    public void onErrorViewAdded(View view) {

    }
}
