/*
 * Builds the trending tab by wiring three parts: TrendingPresenter loads and holds the rows,
 * TrendingAdapter renders them, and TrendingContentView hosts the list with pull-to-refresh and
 * the empty, loading and error states. The HomeTabView helper supplies the error view and is
 * switched to its loading state after each load and error. Load results come back through the
 * BaseListView callbacks; chat history that arrives later triggers a partial rebind through
 * onFirstChatRoomFound. Showing and leaving the page scrolls to the top and reports tracking
 * events.
 */
package com.elverix.aajachat.business.main.trending;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.business.main.explore2.ChatPage;
import com.elverix.aajachat.business.main.group.model.GroupItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.business.main.n.s.list.HomeTabView;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics3.ExploreTabTracker;
import com.elverix.aajachat.dialog3.GroupDialogs;

import java.util.List;

public class TrendingFragment extends BaseListView<ListItem> implements TrendingPresenter.TrendingView, ChatPage {
    private TrendingAdapter adapter;
    private HomeTabView stateHelper;
    private TrendingPresenter presenter;
    private TrendingContentView contentView;

    public TrendingFragment(Context context, TrendingAdapter.BannerClickListener bannerClickListener) {
        super(context);
        stateHelper = new HomeTabView(context, this);
        // The presenter has to exist before the adapter, because the adapter reads every row from
        // it as its item source.
        presenter = new TrendingPresenter(this);
        adapter = new TrendingAdapter(presenter, bannerClickListener);

        // The fragment is passed as both the pull-to-refresh listener and the retry handler, so
        // both refresh paths come back through this object.
        contentView = new TrendingContentView(context, adapter, stateHelper, this, this);
    }

    @Override
    public void onPageVisible() {
        contentView.scrollToTop();
    }

    @Override
    public GroupBean getGroupBean() {
        List<ListItem> items = presenter.getItems();
        // Only the imported group.model GroupItem matches, so the chat-room card row, which uses
        // the n.s.model GroupItem class, is skipped. The first matching row's group is returned,
        // and null if there is none.
        for (ListItem item : items) {
            if (item instanceof GroupItem) {
                return ((GroupItem) item).group;
            }
        }
        return null;
    }

    @Override
    public View getView() {
        return contentView;
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        ExploreTabTracker.trackGroupTypeShow("Trending");
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        ExploreTabTracker.trackGroupTypeClick("Trending");
    }

    @Override
    protected BaseListLoader getListView() {
        // BaseListView gets the presenter as its loader and the content view as its ListStateView
        // through these two overrides.
        return presenter;
    }

    @Override
    protected ListStateView createAdapter() {
        return contentView;
    }

    @Override
    public void onLoaded(List<ListItem> items) {
        super.onLoaded(items);
        stateHelper.showLoadingState();
    }

    @Override
    public void onLoadedMore(List<ListItem> items) {
        if (!items.isEmpty()) {
            dataHelper.onSuccess(items);

            // Unless the cache is fresh, the next page is loaded at once; an empty page also
            // moves on to the next page.
            if (!getListView().isCacheFresh()) {
                dataHelper.setCurrentAction(dataHelper.getRefreshAction());
                getListView().loadNextPage();
            }
        } else {
            // An empty page goes straight on to the next page and skips onSuccess.
            getListView().loadNextPage();
        }

        // The no-network dialog appears only when a page with items arrived and both NetworkHelper
        // and NetworkUtils report no connection.
        if (!app.network.manager.NetworkHelper.getInstance().isNetworkAvailable()
                && !items.isEmpty()
                && !com.elverix.util.utils.network.NetworkUtils.isConnected(context)) {

            GroupDialogs.showTripleOption(
                    context,
                    R.drawable.not_network_red_big,
                    R.string.network_unavailable,
                    R.string.go,
                    (view) -> ActivityNavigator.openNetworkSettings(context));
        }
    }

    // refreshes the rows from the first group that received chat history onward
    @Override
    public void onFirstChatRoomFound(int firstBindPosition) {
        // The count covers every row from the first updated one to the end. For example, with 12
        // rows and a first index of 4, rows 4 through 11 are rebound.
        adapter.notifyItemRangeChanged(firstBindPosition, presenter.getCount() - firstBindPosition);
    }

    @Override
    public void onError(String message) {
        super.onError(message);
        stateHelper.showLoadingState();
    }
}
