package com.elverix.aajachat.list.action;

import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

/**
 * Action for refresh
 */
public class RefreshLoadAction<T> extends BaseLoadAction<T> {

    RefreshLoadAction(ListStateView<T> source, LoadActionController controller) {
        super(source, controller);
    }

    @Override
    public void onSuccess(List<T> data) {
        // Replaces the list (append false) and stays in refresh mode.
        source.stopRefreshing();
        source.setItems(data, false);
        controller.setCurrentAction(controller.getRefreshAction());
    }

    @Override
    public void onStart() {
        source.startRefreshing();
    }

    @Override
    public void onError(String error) {
        //stop refresh view
        source.stopRefreshing();
        // Errors keep the shown items and stay in refresh mode.
        controller.setCurrentAction(controller.getRefreshAction());
    }
}
