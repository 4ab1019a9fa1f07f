/*
 * Shows the moment feed of the uid given in the "app_uid" extra by handing that uid to the
 * presenter it creates.
 */
package com.elverix.aajachat.business.moment;

import android.content.Intent;

import com.elverix.aajachat.base.BasePresenterActivity;

public class FriendMomentActivity extends BasePresenterActivity<FriendMomentPresenter> {
    private int getAppUid() {
        return getIntent().getIntExtra("app_uid", 0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This is stored before onCreate runs again, so createPresenter reads the new uid through
        // getAppUid and not the old one.
        setIntent(intent);
        // rebuild the screen for the uid carried by the new intent
        super.onCreate(null);
    }

    @Override
    protected FriendMomentPresenter createPresenter() {
        return new FriendMomentPresenter(this, getAppUid());
    }
}
