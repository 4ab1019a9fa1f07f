/*
 * Lays out the member screen vertically as a title bar, a 1dp divider and a StatusLayout filling
 * the rest. This view acts as both StateViewFactory and StateListener for that StatusLayout. The
 * layout asks it for loading, empty, error and content views and calls back as each one is added.
 * The content view is a RecyclerView over the constructor's adapter, and getFeedMultiContainer
 * exposes the StatusLayout as the ListStateView the presenter drives.
 */
package com.elverix.aajachat.business.roomchat.memberlist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.ErrorStateView;
import com.elverix.aajachat.common.ui.LoadingView;
import com.elverix.aajachat.common.ui.RetryEmptyView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.list.view.StateListener;
import com.elverix.aajachat.list.view.StateViewFactory;
import com.elverix.aajachat.list.view.StatusLayout;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class MemberListView extends LinearLayout implements StateViewFactory, StateListener {

    private StatusLayout feedContainer;
    private RecyclerView.Adapter adapter;

    public MemberListView(Context context, RecyclerView.Adapter adapter) {
        super(context);
        // The adapter is stored before init() because createContentView reads it when the
        // StatusLayout builds its content.
        this.adapter = adapter;
        init();
    }

    private void addFeedContainer() {
        feedContainer = new StatusLayout(getContext());
        feedContainer.setBackgroundColor(0xffffffff);
        addView(feedContainer,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        // The same object registers as both creator and listener, so the state views come from the
        // create methods below.
        feedContainer.setContentCreator(this);
        feedContainer.setContentConfig(this);
    }

    private void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.colorEDEDED);
        addView(line, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen1dp);
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.room_member_list_title);
        addView(titleBar,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen44dp);
    }

    private void init() {
        // Vertical orientation stacks the children in the order they are added: title bar,
        // divider, then the status container.
        setOrientation(LinearLayout.VERTICAL);
        addTitleBar();
        addDivider();
        addFeedContainer();
    }

    @Override
    public View createLoadingView() {
        return new LoadingView(getContext());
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
        RecyclerView listView = new RecyclerView(getContext());
        RecyclerView.LayoutManager layoutManager = new WrapLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // Item prefetch is turned off for this layout manager. setHasFixedSize tells the
        // RecyclerView that adapter changes do not alter its own size.
        layoutManager.setItemPrefetchEnabled(false);
        listView.setLayoutManager(layoutManager);
        listView.setHasFixedSize(true);
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onLoadingViewAdded(View v) {
    }

    @Override
    public void onEmptyViewAdded(View v) {
    }

    @Override
    public void onErrorViewAdded(View v) {
    }

    @Override
    public void onContentViewAdded(View v) {
    }

    public ListStateView getFeedMultiContainer() {
        // Returns the StatusLayout typed as a raw ListStateView, which the presenter uses for both
        // LoadActionController and showContent.
        return feedContainer;
    }
}
