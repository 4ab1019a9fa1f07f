/*
 * Supplies the four state views that StatusLayout creates lazily on first use.
 */
package com.elverix.aajachat.list.view;

import android.view.View;

public interface StateViewFactory {
    View createLoadingView();

    View createEmptyView();

    View createErrorView();

    View createContentView();
}
