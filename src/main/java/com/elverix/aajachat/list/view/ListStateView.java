/*
 * Contract for a view that shows a list in a loading, error, empty or content state, plus a footer
 * row.
 */
package com.elverix.aajachat.list.view;

import java.util.List;

public interface ListStateView<T> {
    void showContent(List<T> list, boolean refresh);

    void showRefreshing(boolean loading);

    void showEmpty();

    void showError();

    void hideFooter();

    void showLoading();

    void showFooter();

    boolean isContentEmpty();
}
