/*
 * Callbacks fired once, when each state view is first added to the StatusLayout.
 */
package com.elverix.aajachat.list.view;

import android.view.View;

public interface StateListener {
    void onLoadingViewAdded(View loadingView);

    void onEmptyViewAdded(View emptyView);

    void onContentViewAdded(View contentView);

    void onErrorViewAdded(View errorView);

}
