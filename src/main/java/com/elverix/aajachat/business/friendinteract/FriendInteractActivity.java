/*
 * Shows one friend request, taken from the launching intent, through a presenter that supplies the
 * screen's view. onCreate builds the presenter, installs its view as content and then tells it the
 * view is ready. Pause, resume and destroy are passed on so the presenter follows the activity's
 * lifecycle.
 */
package com.elverix.aajachat.business.friendinteract;

import android.os.Bundle;

import com.elverix.aajachat.business.friendrequest.FriendRequest;
import com.elverix.aajachat.common.user.UserStateActivity;

public class FriendInteractActivity extends UserStateActivity {

    private FriendInteractPresenter presenter;

    /**
     * Reads the request from the "friend_request_bean" extra and throws when it is absent, so the
     * screen never opens without a request.
     */
    private FriendRequest applyWindowStyle() {
        FriendRequest request = (FriendRequest) this.getIntent()
                .getSerializableExtra("friend_request_bean");

        if (request == null) {
            throw new RuntimeException("friend requestNet bean invalid");
        }
        return request;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new FriendInteractPresenter(this, applyWindowStyle());
        // The presenter must exist before this line because it decides which view to show from the
        // request state.
        this.setContentView(presenter.getContentView());

        presenter.onViewReady(); // initiate view
    }

    @Override
    protected void onDestroy() {
        presenter.onViewDestroyed();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        presenter.onViewPaused();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onViewResumed();
    }
}
