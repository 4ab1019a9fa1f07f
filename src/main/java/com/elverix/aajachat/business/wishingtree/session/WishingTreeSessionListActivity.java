package com.elverix.aajachat.business.wishingtree.session;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class WishingTreeSessionListActivity extends BasePresenterActivity {

    /**
     * Despite the name, this supplies the presenter that drives the screen.
     */
    @Override
    protected BasePresenter createPresenter() {
        return new SessionListPresenter(this);
    }
}
