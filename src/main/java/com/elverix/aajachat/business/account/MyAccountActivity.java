/*
 * Activity that creates the account presenter with itself as context and also keeps a reference to
 * it in a field.
 */
package com.elverix.aajachat.business.account;

import com.elverix.aajachat.base.BasePresenterActivity;

public class MyAccountActivity extends BasePresenterActivity<AccountPresenter> {
    private AccountPresenter accountPresenter;

    @Override
    protected AccountPresenter createPresenter() {
        accountPresenter = new AccountPresenter(this);
        return accountPresenter;
    }
}
