/*
 * Builds the category screen as a vertical stack: a 44dp title bar above a white StatusLayout that
 * fills the rest. This view is both the factory for the layout's loading, empty, error and content
 * views and the listener told when each one is added. The empty and error views get retry buttons
 * that call refresh on the Refreshable passed in. The content is a vertical RecyclerView on the
 * given adapter.
 */
package com.elverix.aajachat.business.whatsappclassify;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;

public class ClassifyContentView extends LinearLayout implements StateViewFactory, StateListener {
    private StatusLayout feedContainer;
    private RecyclerView.Adapter adapter;
    private Refreshable listener;

    public ClassifyContentView(Context context, String categoryId, RecyclerView.Adapter adapter, Refreshable listener) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        initContent(categoryId);
    }

    private void addTitleBar(String categoryId) {
        TitleBar titleBar = new TitleBar(getContext());
        // The title shows the categoryId argument exactly as given.
        titleBar.setTitleText(categoryId);
        LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        this.addView(titleBar, lp);
    }

    private void initContent(String categoryId) {
        setOrientation(VERTICAL);
        addTitleBar(categoryId);
        initFeedContainer();
    }

    private void initFeedContainer() {
        feedContainer = new StatusLayout(getContext());
        feedContainer.setBackgroundColor(Color.WHITE);
        // A MATCH_PARENT height after the title bar gives the status layout all the remaining
        // space.
        addView(feedContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Both calls register this view, so it supplies the state views and receives their add
        // callbacks.
        feedContainer.setContentCreator(this);
        feedContainer.setContentConfig(this);
    }

    @Override
    public View createEmptyView() {
        return new RetryEmptyView(getContext());
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    @Override
    public View createContentView() {
        RecyclerView rv = new RecyclerView(getContext());
        RecyclerView.LayoutManager lm = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Item prefetch is turned off. Fixed size tells the RecyclerView that its own size does
        // not depend on the adapter's contents.
        lm.setItemPrefetchEnabled(false);
        rv.setLayoutManager(lm);
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        return rv;
    }

    public ListStateView getFeedMultiContainer() {
        return feedContainer;
    }

    @Override
    public void onErrorViewAdded(View view) {
        ErrorStateView error = (ErrorStateView) view;
        // The cast relies on createErrorView always returning an ErrorStateView. Its button
        // reloads through refresh.
        error.setButtonListener(v -> listener.refresh());
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public void onEmptyViewAdded(View view) {
        RetryEmptyView ev = (RetryEmptyView) view;
        // The cast matches createEmptyView, which always returns a RetryEmptyView.
        ev.setButtonListener(v -> listener.refresh());
    }

    @Override
    public void onLoadingViewAdded(View view) {
    }

    @Override
    public void onContentViewAdded(View view) {
    }
}
