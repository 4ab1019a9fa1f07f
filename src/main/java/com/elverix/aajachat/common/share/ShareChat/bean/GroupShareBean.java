package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GroupShareBean extends BaseShareBean {
    @JSONField(name = "chatId")
    public String chatId;
    @JSONField(name = "chatType")
    public int chatType;

    /**
     * Decodes content as a GroupShareBean, and returns null instead of throwing when parsing fails.
     */
    public static GroupShareBean parse(String content) {
        GroupShareBean shareBean;
        try {
            shareBean = JSON.parseObject(content, GroupShareBean.class);
        } catch (Exception e) {
            shareBean = null;
        }
        return shareBean;
    }
}
