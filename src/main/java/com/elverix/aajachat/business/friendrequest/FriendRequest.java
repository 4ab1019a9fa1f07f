/*
 * Holds one friend request as a type-1 list row, with fastjson field names for the two users' ids,
 * nicknames and thumbnails, the request text, the time and a state code. Equality checks only the
 * two ids, the state and processed.
 */
package com.elverix.aajachat.business.friendrequest;

import com.alibaba.fastjson.annotation.JSONField;

import com.elverix.aajachat.userinfo.loader.AvatarChangeListener;
import com.elverix.aajachat.userinfo.loader.NameChangeListener;

public class FriendRequest extends FriendRequestItem {

  // state:
  // 0 : not handle yet
  // 1 : request accepted
  // 2 : request ignored
  // 3 : request expired
  @JSONField(name = "state")
  public int state = 0;

  @JSONField(name = "app_uid")
  public int appUid;

  @JSONField(name = "other_appuid")
  public int otherAppUid;

  @JSONField(name = "app_uid_nickname")
  public String appUidNickname;

  @JSONField(name = "other_appuid_nickname")
  public String otherAppUidNickname;

  @JSONField(name = "app_uid_thumbnail")
  public String appUidThumbnail;

  @JSONField(name = "other_appuid_thumbnail")
  public String otherAppUidThumbnail;

  @JSONField(name = "add_time")
  public long addTime = 0;

  @JSONField(name = "add_text")
  public String addText;

  @JSONField(name = "from")
  public int from = 0;

  public int processed = 0;

  /**
   * Transient, so left out of Java serialization; set on each bind by FriendRequestItemView and
   * nulled by the presenter when its view is destroyed.
   */
  public transient AvatarChangeListener avatarCallback;

  public transient NameChangeListener nicknameCallback;

  public FriendRequest() {
    // Type 1 makes the adapter build and bind a FriendRequestItemView for this row.
    this.type = 1;
  }

  @Override
  public boolean equals(Object object) {
    if (!(object instanceof FriendRequest)) {
      return false;
    }
    FriendRequest r = (FriendRequest) object;
    return appUid == r.appUid
        && otherAppUid == r.otherAppUid
        && state == r.state
        && processed == r.processed;
  }
}
