package com.elverix.aajachat.list.view;

import android.view.View;

/**
 * Called once per state view, when that view is first added to its parent. Implementations
 * override either the on...Added methods or the bind...View methods they forward to.
 */
public interface StateListener {
    default void onLoadingViewAdded(View loadingView) {
        bindLoadingView(loadingView);
    }

    default void onEmptyViewAdded(View emptyView) {
        bindEmptyView(emptyView);
    }

    default void onContentViewAdded(View contentView) {
        bindListView(contentView);
    }

    default void onErrorViewAdded(View errorView) {
        bindErrorView(errorView);
    }

    default void bindLoadingView(View loadingView) {
    }

    default void bindEmptyView(View emptyView) {
    }

    default void bindListView(View listView) {
    }

    default void bindErrorView(View errorView) {
    }
}
