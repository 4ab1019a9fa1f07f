package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import c.a.a.a_2;
import c.a.a.h.b_2;

@Keep
public class GroupShareBean extends BaseShareBean {
    @b_2(name = "chatId")
    public String chatId;
    @b_2(name = "chatType")
    public int chatType;

    /**
     * This decodes content as a FriendShareBean, not a GroupShareBean, and returns null instead of
     * throwing when parsing fails.
     */
    public static FriendShareBean parse(String content) {
        FriendShareBean shareBean;
        try {
            shareBean = a_2.b(content, FriendShareBean.class);
        } catch (Exception e) {
            shareBean = null;
        }
        return shareBean;
    }
}
