/*
 * Acts as a state machine over three load actions that all share this controller and the same list
 * view. Callers send onStart, onSuccess and onError here, and each is forwarded to whichever
 * action is current. That action updates the view and picks the next current action, so a load's
 * result goes to the action that is active when the load finishes.
 */
package com.elverix.aajachat.list.action;

import com.elverix.aajachat.list.view.ListStateView;

import java.util.List;

/**
 * Load action controller
 */
public class LoadActionController implements LoadAction {

    private LoadAction initialAction;
    private LoadAction loadMoreAction;
    private LoadAction refreshAction;
    private LoadAction currentAction;

    public LoadActionController(ListStateView source) {
        initialAction = new InitialLoadAction(source, this);
        loadMoreAction = new LoadMoreAction<>(source, this);
        refreshAction = new RefreshLoadAction<>(source, this);
        currentAction = initialAction;
    }

    @Override
    public void onSuccess(List list) {
        currentAction.onSuccess(list);
    }

    @Override
    public void onStart() {
        currentAction.onStart();

    }

    public LoadAction getLoadMoreAction() {
        return loadMoreAction;
    }

    public LoadAction getRefreshAction() {
        return refreshAction;
    }

    public LoadAction getCurrentAction() {
        return currentAction;
    }

    @Override
    public void onError(String error) {
        currentAction.onError(error);
    }

    public void setCurrentAction(LoadAction action) {
        this.currentAction = action;
    }

    public LoadAction getInitialAction() {
        return initialAction;
    }
}
