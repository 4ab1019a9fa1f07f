/*
 * Opens the recent-visitor list and passes the boolean "recent_visitor_update" extra, which is
 * true when absent, to the presenter as its refresh-on-load flag.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import com.elverix.aajachat.base.BasePresenterActivity;

public class RecentVisitorActivity extends BasePresenterActivity<RecentVisitorPresenter> {

    @Override
    protected RecentVisitorPresenter createPresenter() {
        return new RecentVisitorPresenter(this, fitContentToSystemWindows());
    }

    private boolean fitContentToSystemWindows() {
        return getIntent().getBooleanExtra("recent_visitor_update", true);
    }
}
