/*
 * Explore page for one category. The constructor wires an ExplorePresenter (loader and item
 * source), an ExploreAdapter and an ExploreContentLayout together. The fragment serves as the
 * layout's refresh listener and Refreshable and as the presenter's view callback. Lifecycle hooks
 * register a language-change receiver, show the adult warning for the adult category and send
 * analytics events. onLoadedMore decides whether to fetch another page at once, onLoaded and
 * onError record request outcomes, and getGroupBean returns a random clone from the ranked
 * carousel.
 */
package com.elverix.aajachat.business.main.explore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.main.explore2.ChatPage;
import com.elverix.aajachat.business.main.group.model.GroupRankListItem;
import com.elverix.aajachat.business.main.group.model.ListItem;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.action.InitialLoadAction;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.loader.PagedListLoader;
import com.elverix.aajachat.list.view.ListStateView;
import com.elverix.aajachat.analytics3.ExploreGroupTracker;
import com.elverix.aajachat.analytics3.ExploreTabTracker;

import java.util.List;
import java.util.Random;

public class ExploreFragment extends BaseListView<ListItem> implements ExplorePresenter.ExploreView, ChatPage {

    private ExploreAdapter                  adapter;
    private ExplorePresenter                presenter;
    /**
     * Set in onViewResumed. The language receiver ignores broadcasts until it is true.
     */
    private boolean                         resumed;
    private ExploreContentLayout            contentLayout;
    private AdultWarnDialog                 adultWarnDialog;
    private LanguageChangeReceiver          languageReceiver;

    public ExploreFragment(Context context, CategoryBean category) {
        super(context);
        presenter = new ExplorePresenter(category, this);
        adapter = new ExploreAdapter(category, this.presenter);
        // The fragment is passed twice, once as the pull-refresh listener and once as the
        // Refreshable behind the retry buttons.
        contentLayout = new ExploreContentLayout(context, adapter, this, this);
        adultWarnDialog = new AdultWarnDialog();
    }

    @Override
    public View getView() {
        return contentLayout;
    }

    private void registerLanguageReceiver() {
        languageReceiver = new LanguageChangeReceiver();
        IntentFilter filter  = new IntentFilter("com.elverix.aajachat.language.changed");
        // The receiver is registered in onViewReady and removed in onViewDestroyed, so these two calls must
        // stay paired.
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(languageReceiver, filter);
    }

    private void unregisterLanguageReceiver() {
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(languageReceiver);
    }

    private class LanguageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Language changes that arrive before the first resume trigger no reload.
            if (!resumed) {
                return;
            }
            onRefresh();
        }
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        registerLanguageReceiver();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        unregisterLanguageReceiver();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();

        ExploreTabTracker.trackGroupTypeShow(presenter.getCategory());

        resumed = true;
        if (presenter.isAdultCategory()) {
            // The dialog object is reused, so its own checks skip showing it when the warning was
            // already accepted or is still on screen.
            adultWarnDialog.showDialog(context);
        }

        EventTracker.exploreShow(presenter.getCategory());
        // The show-start event fires only while the current content action is an
        // InitialLoadAction.
        if (getContentHelper() instanceof InitialLoadAction) {
            ExploreGroupTracker.trackClassifyShowStart(presenter.getCategory());
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        ExploreTabTracker.trackGroupTypeClick(presenter.getCategory());
    }

    @Override
    protected BaseListLoader getListView() {
        return presenter;
    }

    @Override
    protected ListStateView createAdapter() {
        return contentLayout;
    }

    @Override
    public void onLoadedMore(List<ListItem> items) {
        // An empty result never reaches dataHelper. The else branch asks for the next page instead
        // and tracks that request.
        if (!items.isEmpty()) {
            dataHelper.onSuccess(items);

            ExploreGroupTracker.finishGroupClassify(presenter.getCategory(), false, true);
            // When the cache is not fresh, the next page loads right away. Otherwise the page is
            // set to 2 for later loads.
            if (!getListView().isCacheFresh()) {
                // The current action switches to the refresh action before the next page is
                // loaded, so that page's result is handled as a refresh.
                dataHelper.setCurrentAction(dataHelper.getRefreshAction());
                getListView().loadNextPage();
                ExploreGroupTracker.trackClassifyRequest(presenter.getCategory());
            } else {
                ((PagedListLoader) getListView()).setPage(2);
            }

        } else {
            getListView().loadNextPage();
            ExploreGroupTracker.trackClassifyRequest(presenter.getCategory());
        }
    }

    @Override
    public GroupBean getGroupBean() {
        // Scans the presenter's items in order and returns from the first type 9 row that has
        // groups. If clone throws, the scan moves on to later rows, and it returns null when none
        // succeed.
        for (int i = 0; i < presenter.getCount(); i++) {
            ListItem item = presenter.getItem(i);
            if (item == null) {
                continue;
            }

            if (item.type == 9) {
                GroupRankListItem rankListItem = (GroupRankListItem) item;
                if (rankListItem.groups.size() > 0) {
                    // Picks uniformly: with 5 groups the index is 0 to 4.
                    int index = new Random().nextInt(rankListItem.groups.size());
                    try {
                        return rankListItem.groups.get(index).clone();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    @Override
    public void highlightChat(int position) {
        // Rebinds every row from position to the end. For example, position 4 with 12 items
        // changes 8 rows.
        adapter.notifyItemRangeChanged(position, presenter.getCount() - position);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        EventTracker.exploreUpdate(presenter.getCategory());
    }

    @Override
    public void onLoaded(List<ListItem> items) {
        // The finish event fires only for the initial load and passes whether it came back empty.
        // The success event below fires for every load.
        if (getContentHelper() instanceof InitialLoadAction) {
            ExploreGroupTracker.finishGroupClassify(presenter.getCategory(), items.isEmpty(), false);
        }
        ExploreGroupTracker.trackClassifyRequestSuccess(presenter.getCategory(), items.isEmpty());
        super.onLoaded(items);
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        ExploreGroupTracker.trackClassifyRequestFail(presenter.getCategory(), error);
    }

    @Override
    public void onPageVisible() {
        // Called when the page becomes visible. It scrolls back to the top only once the content
        // view is a RecyclerView.
        View view = contentLayout.getContentView();
        if (view instanceof RecyclerView) {
            ((RecyclerView) view).smoothScrollToPosition(0);
        }
    }
}
