/*
 * Pull-to-refresh container that supplies the explore page's state views: an error view, an empty
 * view, a loading view and a RecyclerView content view that uses the given adapter. configure
 * registers this object as both the content creator and the content config, so the base layout
 * calls back into its create and on…Added methods. Retry buttons on the error and empty views call
 * the Refreshable's refresh. getScrollableView hands the content view to the refresh scroll
 * support.
 */
package com.elverix.aajachat.business.main.explore;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

import lib.base.ui.scroll.RefreshScrollSupport;

import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.PullRefreshLayout;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;

public class ExploreContentLayout extends PullRefreshLayout implements StateViewFactory, StateListener, RefreshScrollSupport.ScrollableViewProvider {

    /**
     * Called by both retry buttons. ExploreFragment passes itself.
     */
    private Refreshable listener;
    private RecyclerView.Adapter adapter;

    public ExploreContentLayout(Context context, ExploreAdapter adapter, OnRefreshListener refreshListener, Refreshable refreshable) {
        super(context);
        this.adapter = adapter;
        this.listener = refreshable;
        // configure runs after both fields are set, so any callback it triggers already sees the
        // adapter and the listener.
        configure(refreshListener);
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    /**
     * The base layout passes in the view that createErrorView made, so the cast holds as long as
     * that factory returns an ErrorStateView.
     */
    @Override
    public void onErrorViewAdded(View view) {
        ((ErrorStateView) view).setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refresh();
            }
        });
    }

    @Override
    public View createEmptyView() {
        // The empty factory returns a RetryEmptyView while the loading factory returns a
        // LoadingView; onEmptyViewAdded casts to RetryEmptyView, so these must stay
        // consistent with the views actually handed to it.
        return new RetryEmptyView(getContext());
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onEmptyViewAdded(View view) {
        ((RetryEmptyView) view).setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.refresh();
            }
        });
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        // The list is vertical and not reversed.
        recyclerView.setLayoutManager(	new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        // Tells RecyclerView that adapter changes never resize the RecyclerView itself, so it can
        // skip a full relayout on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // All durations are set to zero and change animations turned off, so
        // notifyItemRangeChanged (used by highlightChat) redraws rows without a cross-fade. The
        // cast assumes the default animator is a SimpleItemAnimator.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0);
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        // Without clipping, children and the padding area can draw past the list's bounds.
        recyclerView.setClipChildren(false);
        recyclerView.setClipToPadding(false);

        return recyclerView;

    }

    @Override
    public View getScrollableView() {
        // Returns the view made by createContentView, the RecyclerView, once the base layout has
        // added it.
        return getContentView();
    }


    private void configure(OnRefreshListener refreshListener) {
        setContentCreator(this);
        setContentConfig(this);
        setOnRefreshListener(refreshListener);
    }

    /**
     * Nothing extra is needed when the content view is added. The adapter was already set in
     * createContentView.
     */
    @Override
    public void onContentViewAdded(View contentView) {

    }

    @Override
    public void onLoadingViewAdded(View contentView) {

    }
}
