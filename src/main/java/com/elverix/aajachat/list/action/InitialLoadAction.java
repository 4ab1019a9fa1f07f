package com.elverix.aajachat.list.action;

import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

/**
 * Initial action
 */

public class InitialLoadAction<T> extends BaseLoadAction<T> {

    public InitialLoadAction(ListStateView<T> source, LoadActionController controller) {
        super(source, controller);
    }

    /**
     * Empty data keeps the controller on the initial action so the next load still shows the
     * full-screen states.
     */
    @Override
    public void onSuccess(List<T> data) {
        // success but no data
        if (data == null || data.isEmpty()) {
            source.showEmpty();
            controller.setCurrentAction(controller.getInitialAction());
        } else {
            // The switch happens before forwarding, so the data is handled by the load-more action.
            controller.setCurrentAction(controller.getLoadMoreAction());
            controller.onSuccess(data);
        }
    }

    @Override
    public void onStart() {
        // show loading bar
        source.showLoading();
    }

    @Override
    public void onError(String error) {
        //show error view
        source.showError();
        // Staying initial means a retry shows the loading view again.
        controller.setCurrentAction(controller.getInitialAction());
    }
}
