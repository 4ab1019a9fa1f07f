/*
 * Holds one member entry parsed by fastjson from the members response, mapping app_uid, nick_name
 * and avatar to public fields.
 */
package com.elverix.aajachat.business.chat.group.member;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GroupMemberBean {

    // 该用户的appId
    @JSONField(name = "app_uid")
    public int userId;

    // 该用户的昵称
    @JSONField(name = "nick_name")
    public String userName;

    // 该用户的头像url
    @JSONField(name = "avatar")
    public String headUrl;

}
