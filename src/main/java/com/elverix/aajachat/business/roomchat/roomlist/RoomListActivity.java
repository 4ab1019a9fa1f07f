/*
 * Hosts the chat room list screen and delegates all of its work to a RoomListPresenter created
 * with this activity as context.
 */
package com.elverix.aajachat.business.roomchat.roomlist;

import com.elverix.aajachat.base.BasePresenterActivity;

/**
 * Chat Room Main Activity
 *
 */
public class RoomListActivity extends BasePresenterActivity<RoomListPresenter> {

    @Override
    protected RoomListPresenter createPresenter() {
        return new RoomListPresenter(this);
    }

}
