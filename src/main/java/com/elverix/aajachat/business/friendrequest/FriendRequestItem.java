/*
 * Base list row; type picks its view and stays -1 until a subclass sets it.
 */
package com.elverix.aajachat.business.friendrequest;

import java.io.Serializable;

public class FriendRequestItem implements Serializable {

  public int type = -1;
}
