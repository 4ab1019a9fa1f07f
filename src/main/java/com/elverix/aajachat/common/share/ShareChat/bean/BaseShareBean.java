/*
 * Holds the JSON fields shared by every shared-chat card, bound through fastjson keys; desc reads
 * the "displayChatId" key, not "desc".
 */
package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class BaseShareBean {
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "displayChatId")
    public String desc;
    @JSONField(name = "icon")
    public String icon;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "tips")
    public String tips;
}
