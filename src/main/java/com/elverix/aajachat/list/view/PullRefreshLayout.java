/*
 * Pull-to-refresh container that holds a StatusLayout filling its whole area and forwards every
 * ListStateView call to it. Most state changes first stop the refresh indicator. Showing content
 * also points the pull gesture at the content view.
 */
package com.elverix.aajachat.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.RefreshLayout;

import java.util.List;

public class PullRefreshLayout<T> extends RefreshLayout implements ListStateView {
    /**
     * Built in the three-argument constructor, which both other constructors reach, so it is set
     * once construction ends.
     */
    private StatusLayout statusLayout;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    @Override
    public void showContent(List dataList, boolean refresh) {
        setRefreshing(false);
        statusLayout.showContent(dataList, refresh);
        // The content view exists only after StatusLayout.showContent has created it, so the pull
        // target is set after that call.
        setPullTargetView(statusLayout.getContentView());
    }

    @Override
    public void showRefreshing(boolean loading) {
        setRefreshing(loading);
    }

    @Override
    public void showEmpty() {
        setRefreshing(false);
        statusLayout.showEmpty();
    }

    @Override
    public void showError() {
        setRefreshing(false);
        statusLayout.showError();
    }

    @Override
    public void hideFooter() {
        statusLayout.hideFooter();
    }

    public View getContentView() {
        return statusLayout.getContentView();
    }

    @Override
    public void showLoading() {
        setRefreshing(false);
        statusLayout.showLoading();
    }

    @Override
    public void showFooter() {
        statusLayout.showFooter();
    }

    @Override
    public boolean isContentEmpty() {
        return statusLayout.isContentEmpty();
    }

    public void setContentConfig(StateListener stateListener) {
        statusLayout.setContentConfig(stateListener);
    }

    /**
     * Must be set before the first state call, because StatusLayout builds its state views from
     * this factory on demand.
     */
    public void setContentCreator(StateViewFactory contentCreator) {
        statusLayout.setContentCreator(contentCreator);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        statusLayout = new StatusLayout(context);
        addView(statusLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setArcColor(ThemeTokens.ARC_COLOR);
    }
}
