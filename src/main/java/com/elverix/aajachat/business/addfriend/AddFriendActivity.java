/*
 * Activity that reads the serialized friend request passed under the "friend_request_bean" extra
 * and hands it to a new add-friend presenter. The extra must be present, because the presenter
 * reads fields from the bean while it is being built.
 */
package com.elverix.aajachat.business.addfriend;

import com.elverix.aajachat.base.BasePresenterActivity;
import com.elverix.aajachat.business.friendrequest.FriendRequest;

public class AddFriendActivity extends BasePresenterActivity<AddFriendPresenter> {
    @Override
    protected AddFriendPresenter createPresenter() {
        FriendRequest bean = (FriendRequest) getIntent()
                .getSerializableExtra("friend_request_bean");
        return new AddFriendPresenter(this, bean);
    }
}
