package com.elverix.aajachat.list.action;

import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

/**
 * Action for load more
 */
public class LoadMoreAction<T> extends BaseLoadAction<T> {

    LoadMoreAction(ListStateView<T> source, LoadActionController controller) {
        super(source, controller);
    }

    @Override
    public void onSuccess(List<T> data) {
        // Appends the page (refresh false) and stays in load-more mode.
        source.hideFooter();
        source.showContent(data, false);
        controller.setCurrentAction(controller.getLoadMoreAction());
    }

    @Override
    public void onStart() {
        source.showFooter();
    }

    @Override
    public void onError(String error) {
        //stop footer view
        source.hideFooter();
        // Errors keep the shown items and stay in load-more mode.
        controller.setCurrentAction(controller.getLoadMoreAction());
    }
}
