/*
 * Screen that hosts the group chat list: it creates the presenter, shows the presenter's view as
 * its content and forwards each lifecycle step to it.
 */
package com.elverix.aajachat.business.contact.group;

import android.os.Bundle;

import com.elverix.aajachat.base.BaseActivity;

public class MyGroupChatsActivity extends BaseActivity {
    private MyGroupChatsPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MyGroupChatsPresenter(this);
        setContentView(presenter.getContentView());
        // This is called after setContentView, so the presenter's view is already the screen
        // content.
        presenter.onViewReady();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onViewDestroyed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        presenter.onViewPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
