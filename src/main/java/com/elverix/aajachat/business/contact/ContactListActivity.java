package com.elverix.aajachat.business.contact;

import android.os.Bundle;

import com.elverix.aajachat.common.user.UserStateActivity;

/**
 * 联系人列表Activity
 */

public class ContactListActivity extends UserStateActivity {

    private ContactListPresenter presenter;


    /**
     * The count defaults to 0.
     */
    private int getNewFriendRequestCount() {
        return getIntent().getIntExtra("new_friend_add_count", 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before setContentView, and onViewReady runs after the view is
        // attached.
        presenter = new ContactListPresenter(this, getNewFriendRequestCount());
        setContentView(presenter.getView());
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
