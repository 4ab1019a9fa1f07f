/*
 * Presenter for the account screen that owns one AccountView for its lifetime. Each time the view
 * resumes, it refills the phone and email rows from the account store. It answers true whenever
 * the view asks whether the rows may be edited.
 */
package com.elverix.aajachat.business.account;

import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountBean;
import com.elverix.aajachat.common.user.account.UserAccountManager;

public class AccountPresenter extends BasePresenter implements AccountView.AccountEditListener {
    private AccountView view;

    public AccountPresenter(Context context) {
        super(context);
        view = new AccountView(context, this);
    }

    @Override
    public View getContentView() {
        return view;
    }

    @Override
    public void onViewResumed() {
        refreshAccountInfo();
    }

    void refreshAccountInfo() {
        UserAccountBean bean = UserAccountManager.getInstance().getAccountRaw();
        // Passes the localized "not set" text so the view can show it for an empty phone or email.
        view.updateAccountInfo(bean.mPhoneNumber, bean.mEmail,
                view.getResources().getString(R.string.no_set));
    }

    @Override
    public boolean canEdit() {
        return true;
    }
}
