/*
 * Handles pull-to-refresh results: the refreshing indicator is shown on start, and a successful
 * result replaces the shown content. The next current action depends on whether anything is left
 * to show.
 */
package com.elverix.aajachat.list.action;

import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

/**
 * Action for refresh
 */

public class RefreshLoadAction<T> extends BaseLoadAction<T> {

    public RefreshLoadAction(ListStateView<T> source, LoadActionController controller) {
        super(source, controller);
    }

    @Override
    public void onSuccess(List<T> data) {
        // Switches back to load-more mode first; empty data then overrides this with the initial
        // action.
        controller.setCurrentAction(controller.getLoadMoreAction());
        source.showContent(data, true);
        // data must not be null here, since isEmpty() is called on it directly.
        if (data.isEmpty()) {
            controller.setCurrentAction(controller.getInitialAction());
            source.showEmpty();
        }
    }

    @Override
    public void onStart() {
        source.showRefreshing(true);
    }

    @Override
    public void onError(String error) {
        source.showRefreshing(false);
        // No error view is shown; an empty list falls back to initial mode.
        if (source.isContentEmpty()) {
            controller.setCurrentAction(controller.getInitialAction());
        } else {
            controller.setCurrentAction(controller.getLoadMoreAction());
        }
    }
}
