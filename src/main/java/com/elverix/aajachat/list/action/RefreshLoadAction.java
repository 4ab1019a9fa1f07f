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
        // Appends the page (refresh false) and stays in refresh mode.
        source.hideFooter();
        source.showContent(data, false);
        controller.setCurrentAction(controller.getRefreshAction());
    }

    @Override
    public void onStart() {
        source.showFooter();
    }

    @Override
    public void onError(String error) {
        //stop refresh view
        source.hideFooter();
        // Errors keep the shown items and stay in refresh mode.
        controller.setCurrentAction(controller.getRefreshAction());
    }
}
