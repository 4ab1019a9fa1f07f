/*
 * Lays out the session list screen: the list and empty view supplied to ChatTabFrame, a title bar
 * added on top, and the refresh layout pushed down by the same dimen44dp height so the bar does
 * not cover it.
 */
package com.elverix.aajachat.business.wishingtree.session;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.aajachat.R;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.main.chatlist.ChatTabFrame;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class SessionListView extends ChatTabFrame {

    public SessionListView(Context context, RecyclerView.Adapter adapter,
                           ContentViewProvider emptyView) {
        super(context, adapter, emptyView);
        setupLayout();
    }

    private void initTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(getResources().getString(R.string.title_wishing_tree_session_list));
        addView(titleBar, FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    private void setupLayout() {
        initTitleBar();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
        // Edits the refresh layout's existing params in place; they must already be
        // FrameLayout.LayoutParams or the cast throws.
        params.topMargin = ThemeTokens.dimen44dp;
    }

}
