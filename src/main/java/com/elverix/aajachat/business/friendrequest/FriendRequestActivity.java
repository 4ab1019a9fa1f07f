/*
 * Screen that shows friend requests by handing its view and lifecycle to a FriendRequestPresenter.
 */
package com.elverix.aajachat.business.friendrequest;

import com.elverix.aajachat.base.BasePresenterActivity;

public class FriendRequestActivity extends BasePresenterActivity<FriendRequestPresenter> {

  @Override
  protected FriendRequestPresenter createPresenter() {
    return new FriendRequestPresenter(this);
  }
}
