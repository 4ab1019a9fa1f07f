/*
 * Hosts the friend profile screen. The presenter is built from the intent's user_info ChatUser and
 * its group_name string, and results from activities started here are passed back to it.
 */
package com.elverix.aajachat.business.profile.friend;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.common.user.UserManager;

public class FriendProfileActivity extends BasePresenterActivity {
    private FriendProfilePresenter presenter;

    private ChatUser fitContentToSystemWindows() {
        return (ChatUser) getIntent().getSerializableExtra( "user_info" );
    }

    private String getGroupName() {
        return getIntent().getStringExtra( "group_name" );
    }

    @Override
    protected BasePresenter createPresenter() {
        // The group name becomes the presenter's verifyText, which later fills the friend-request
        // hint.
        this.presenter = new FriendProfilePresenter( this, fitContentToSystemWindows(), getGroupName() );
        return this.presenter;
    }

    /**
     * Only RESULT_OK results have an effect. Request code 20 closes the screen, and code 24 passes
     * the returned friend_relation to the presenter, with 6 as the default when the extra is
     * absent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 20) {
                finish();
            } else if (requestCode == 24) {
                this.presenter.updateRelation( data.getIntExtra( "friend_relation", 6 ) );
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
    }

    @Override
    public void onResume() {
        super.onResume();
        UserManager.getInstance().exitIfActive( this );
    }
}
