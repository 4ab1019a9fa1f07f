/*
 * Activity that hosts the wishing-tree session list; the base class gets its SessionListPresenter
 * from createPresenter().
 */
package com.elverix.aajachat.business.wishingtree.session;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class WishingTreeSessionListActivity extends BasePresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        return new SessionListPresenter(this);
    }
}
