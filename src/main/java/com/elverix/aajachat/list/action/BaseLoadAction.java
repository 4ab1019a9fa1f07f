/*
 * Holds the list view and the shared controller that every concrete load action updates and uses
 * to switch the current action.
 */
package com.elverix.aajachat.list.action;

import com.elverix.aajachat.list.view.ListStateView;

/**
 * Base support for load action
 */
public abstract class BaseLoadAction<T> implements LoadAction<T> {

    protected ListStateView<T> source;
    protected LoadActionController controller;

    public BaseLoadAction(ListStateView<T> source, LoadActionController controller) {
        this.source = source;
        this.controller = controller;
    }
}
