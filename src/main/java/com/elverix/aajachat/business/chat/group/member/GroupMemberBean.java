package com.elverix.aajachat.business.chat.group.member;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class GroupMemberBean {

    // 该用户的appId
    @b_2(name = "app_uid")
    public int userId;

    // 该用户的昵称
    @b_2(name = "nick_name")
    public String userName;

    // 该用户的头像url
    @b_2(name = "avatar")
    public String headUrl;

}
