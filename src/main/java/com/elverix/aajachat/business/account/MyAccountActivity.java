package com.elverix.aajachat.business.account;

import com.elverix.aajachat.base.BasePresenterActivity;

/**
 * The presenter is kept in a field as well as being returned to the base class.
 */
public class MyAccountActivity extends BasePresenterActivity<AccountPresenter> {
    private AccountPresenter presenter2;

    @Override
    protected AccountPresenter createPresenter() {
        presenter2 = new AccountPresenter(this);
        return presenter2;
    }
}
