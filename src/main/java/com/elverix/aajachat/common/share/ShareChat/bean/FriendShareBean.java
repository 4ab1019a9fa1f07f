/*
 * Friend share card, adding the user id and creation time to the base card fields.
 */
package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class FriendShareBean extends BaseShareBean {
    @JSONField(name = "userId")
    public int userId;
    @JSONField(name = "createTime")
    public long createTime;
}
