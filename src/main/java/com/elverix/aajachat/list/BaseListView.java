/*
 * Base presenter for a paged list that connects a loader (getListView) to a LoadActionController
 * wrapped around a ListStateView from createAdapter. The loader's cancelled flag follows the view
 * lifecycle. The first resume builds the controller, selects its initial action and loads cached
 * data. Loader callbacks are then forwarded to the controller, while refresh and swipe-to-refresh
 * drive the loader again.
 */
package com.elverix.aajachat.list;

import android.content.Context;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.data.Refreshable;
import com.elverix.aajachat.list.action.LoadAction;
import com.elverix.aajachat.list.action.LoadActionController;
import com.elverix.aajachat.list.loader.BaseListLoader;
import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

public abstract class BaseListView<T> extends BasePresenter implements ListCallback<T>, SwipeRefreshLayout.OnRefreshListener, Refreshable {
    /**
     * Stays null until the first onViewResumed, so the ListCallback methods below may only run
     * after that call.
     */
    protected LoadActionController dataHelper;

    public BaseListView(Context context) {
        super(context);
    }

    @Override
    public void onViewReady() {
        getListView().setCancelled(false);
    }

    @Override
    public void onViewDestroyed() {
        getListView().setCancelled(true);
    }

    @Override
    public void onViewResumed() {
        // The null check makes setup run once; later resumes keep the controller and whatever
        // action is current.
        if (dataHelper == null) {
            dataHelper = new LoadActionController(createAdapter());

            // Set before the cache load is started, so the initial action is current when a first
            // result arrives.
            dataHelper.setCurrentAction(dataHelper.getInitialAction());

            getListView().loadFromCache();
        }
    }

    protected LoadAction getContentHelper() {
        return dataHelper.getCurrentAction();
    }

    protected abstract BaseListLoader getListView();

    protected abstract ListStateView createAdapter();

    @Override
    public void onLoaded(List<T> list) {
        dataHelper.onSuccess(list);
    }

    /**
     * An empty page still asks for the next page; only a non-empty page is handed to the
     * controller and switches to refresh.
     */
    @Override
    public void onLoadedMore(List<T> list) {
        if (!list.isEmpty()) {
            dataHelper.onSuccess(list);
            dataHelper.setCurrentAction(dataHelper.getRefreshAction());

            getListView().loadNextPage();
        } else {
            getListView().loadNextPage();
        }

    }

    @Override
    public void onComplete() {
        dataHelper.onStart();
    }

    @Override
    public void refresh() {
        getListView().loadNextPage();
    }

    /**
     * Switches to the refresh action first so the refreshed results replace the list.
     */
    @Override
    public void onRefresh() {
        dataHelper.setCurrentAction(dataHelper.getRefreshAction());

        getListView().refresh();
    }

    @Override
    public void onError(String errorMsg) {
        dataHelper.onError(errorMsg);
    }
}
