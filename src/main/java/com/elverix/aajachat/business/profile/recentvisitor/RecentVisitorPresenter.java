/*
 * Connects the recent-visitor loader, adapter and view. The constructor builds a VisitorListLoader
 * that reports back to this presenter, a VisitorListAdapter that reads from that loader, and a
 * VisitorListView that shows the adapter. The base list class gets the loader through getListView
 * and the status container through createAdapter, and each loaded page arrives in onLoadedMore.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorItem;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

class RecentVisitorPresenter extends BaseListView<VisitorItem> {

    private VisitorListLoader visitorSource;
    private VisitorListView visitorView;
    /**
     * Set from the activity's extra; when true, each non-empty page triggers another load.
     */
    private boolean refreshOnLoad;

    RecentVisitorPresenter(Context context, boolean isRefresh) {
        super(context);
        refreshOnLoad = isRefresh;
        // The loader is built first because it is both the callback target's data source and the
        // adapter's item source.
        visitorSource = new VisitorListLoader(this);
        VisitorListAdapter dataAdapter = new VisitorListAdapter(visitorSource);
        visitorView = new VisitorListView(this.context, dataAdapter);
    }

    @Override
    public View getContentView() {
        return visitorView;
    }

    @Override
    protected BaseListLoader getListView() {
        return visitorSource;
    }

    @Override
    protected ListStateView createAdapter() {
        return visitorView.getFeedMultiContainer();
    }

    @Override
    public void onLoadedMore(List<VisitorItem> result) {
        // A non-empty page is appended, and in refresh mode the next page is requested straight
        // away as a refresh action, so everything gets pulled in.
        if (!result.isEmpty()) {
            dataHelper.onSuccess(result);
            if (refreshOnLoad) {
                dataHelper.setCurrentAction(dataHelper.getRefreshAction());
                getListView().loadNextPage();
            }
        } else {
            // An empty page is not handed to dataHelper; the loader is simply asked for the next
            // page.
            getListView().loadNextPage();
        }
    }
}
