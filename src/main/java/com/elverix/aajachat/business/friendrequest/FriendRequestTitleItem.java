/*
 * Section header row of type 0 whose text the adapter shows.
 */
package com.elverix.aajachat.business.friendrequest;

public class FriendRequestTitleItem extends FriendRequestItem {

  public String text;

  public FriendRequestTitleItem(String s) {
    type = 0;
    this.text = s;
  }
}
