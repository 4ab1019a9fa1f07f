package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class FriendShareBean extends BaseShareBean {
    /**
     * Read from the "userId" key, and a missing key leaves it at 0.
     */
    @b_2(name = "userId")
    public int userId;
    @b_2(name = "createTime")
    public long createTime;
}
