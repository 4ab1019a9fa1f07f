/*
 * Lays out the recent-visitor screen as a white vertical column: a 44dp title bar above a
 * StatusLayout that fills the rest. This view is the StatusLayout's StateViewFactory, so the
 * layout asks it for the empty, loading, error and content views. The content is a vertical
 * RecyclerView bound to the adapter passed to the constructor. The presenter reaches the
 * StatusLayout through getFeedMultiContainer to drive those states.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;

public class VisitorListView extends LinearLayout implements StateViewFactory {

    private RecyclerView.Adapter adapter;
    /**
     * Created in initLayout during construction, so getFeedMultiContainer returns it right after
     * construction.
     */
    private StatusLayout feedContainer;

    public VisitorListView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        this.adapter = adapter;
        initLayout();
    }

    private void addFeedContainer() {
        feedContainer = new StatusLayout(getContext());
        // Registers this view as the factory the StatusLayout calls for its empty, loading, error
        // and content views.
        feedContainer.setContentCreator(this);
        addView(feedContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.visitor_title);
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void initLayout() {
        setBackgroundColor(Color.WHITE);
        setOrientation(LinearLayout.VERTICAL);
        // The title bar is added before the container, so it stays on top and the container takes
        // the remaining height.
        addTitleBar();
        addFeedContainer();
    }

    public StatusLayout getFeedMultiContainer() {
        return feedContainer;
    }

    @Override
    public View createEmptyView() {
        // The empty state uses VisitorEmptyView with its grey background and hint text.
        return new VisitorEmptyView(getContext());
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
    }

    @Override
    public View createErrorView() {
        return new ErrorStateView(getContext());
    }

    @Override
    public View createContentView() {
        // Each call builds a new RecyclerView bound to the same adapter passed to the constructor.
        RecyclerView contentView = new RecyclerView(getContext());
        // The fixed size setting is safe because rows have set heights and
        // the list fills its container.
        contentView.setLayoutManager(new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        contentView.setHasFixedSize(true);
        contentView.setAdapter(adapter);
        return contentView;
    }
}
