/*
 * Lays out the notification screen: a title bar with a right-hand clear button above a
 * pull-to-refresh list. This view is the refresh layout's factory for its loading, empty, error
 * and content views, and the content is a vertical RecyclerView over the given adapter with item
 * animations turned off. User actions go to MomentMsgCallback: pull to refresh, the error view's
 * retry button calls refresh, and the clear button calls onClearAll. The clear button starts
 * hidden, and the owner toggles it through setTitleRightVisibility.
 */
package com.elverix.aajachat.business.main.moment.msg;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.aajachat.R;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.list.view.PullRefreshLayout;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.common.ui.EmptyStateView;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RightButtonTitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener;

class MomentMsgContentView extends FrameLayout implements StateViewFactory, StateListener {

    private PullRefreshLayout refreshView;
    private RightButtonTitleBar titleBar;
    private RecyclerView.Adapter adapter;
    private MomentMsgCallback callback;

    /**
     * The callback is stored before initViews because initRefreshView registers it directly as the
     * refresh listener.
     */
    MomentMsgContentView(Context context, RecyclerView.Adapter adapter, MomentMsgCallback callback) {
        super(context);
        this.adapter = adapter;
        this.callback = callback;
        initViews();
    }

    private void initRefreshView() {
        // This view acts as both the content creator and the content config, so the create and
        // on-added methods below supply and set up the refresh layout's views.
        refreshView = new PullRefreshLayout<>(getContext());
        refreshView.setContentCreator(this);
        refreshView.setContentConfig(this);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Offset by the 44dp title bar height so the list starts below the title.
        lp.topMargin = ThemeTokens.dimen44dp;
        addView(refreshView, lp);
        refreshView.setOnRefreshListener(callback);
    }

    private void initTitleBar() {
        titleBar = new RightButtonTitleBar(getContext());
        titleBar.setRightBtnBackground(null);
        titleBar.setRightBtnTextColor(ThemeTokens.color25252FAlt);
        titleBar.setTitleText(R.string.notification);
        titleBar.setRightBtnText(R.string.clear);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleBar, params);
        titleBar.setRightBtnEnable(true);
        titleBar.setRightBtnClickListener(v -> callback.onClearAll());
        // Hidden until the presenter has items to clear.
        setTitleRightVisibility(GONE);
    }

    private void initViews() {
        setBackgroundColor(Color.WHITE);
        // The title bar is added before the refresh view, and the refresh view keeps clear of it
        // through its top margin.
        initTitleBar();
        initRefreshView();
    }

    void setTitleRightVisibility(int visibility) {
        titleBar.setRightBtnVisibility(visibility);
    }

    public ListStateView getRefreshView() {
        return refreshView;
    }

    void reload() {
        // Used after a clear, once the lists are emptied, to restart the refresh layout.
        refreshView.reset();
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public View createEmptyView() {
        return new EmptyStateView(getContext());
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    /**
     * Every error view created gets a button that calls callback.refresh.
     */
    @Override
    public void onErrorViewAdded(View v) {
        ((ErrorStateView) v).setButtonListener(v1 -> callback.refresh());
    }

    @Override
    public View createContentView() {
        RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        // Prefetch is off and the size is fixed; the adapter is attached here, when the refresh
        // layout asks for content.
        manager.setItemPrefetchEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // The animator can be null, hence the check. Zero durations and no change animations make
        // adds, changes and moves apply at once; the cast holds for the default animator.
        if (recyclerView.getItemAnimator() != null) {
            recyclerView.getItemAnimator().setAddDuration(0L);
            recyclerView.getItemAnimator().setChangeDuration(0L);
            recyclerView.getItemAnimator().setMoveDuration(0L);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        return recyclerView;
    }

    @Override
    public void onEmptyViewAdded(View view) {

    }

    @Override
    public void onContentViewAdded(View view) {

    }

    @Override
    public void onLoadingViewAdded(View view) {

    }

    /**
     * Combines the refresh and pull-to-refresh hooks with the clear action; MomentMsgPresenter
     * implements it.
     */
    interface MomentMsgCallback extends Refreshable, OnRefreshListener {
        void onClearAll();
    }
}
