/*
 * Hosts the moment notification list by supplying a MomentMsgPresenter, built with this activity
 * as its context, as the presenter.
 */
package com.elverix.aajachat.business.main.moment.msg;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

public class MomentMsgActivity extends BasePresenterActivity {
    @Override
    protected BasePresenter createPresenter() {
        return new MomentMsgPresenter(this);
    }
}
