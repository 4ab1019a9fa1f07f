package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class BaseShareBean {
    @b_2(name = "type")
    public int type;
    /**
     * The JSON key "displayChatId" is stored in the field named desc, so renaming the field does
     * not change the wire format.
     */
    @b_2(name = "displayChatId")
    public String desc;
    @b_2(name = "icon")
    public String icon;
    @b_2(name = "name")
    public String name;
    @b_2(name = "tips")
    public String tips;
}
