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
     * This decodes content as a FriendShareBean, not a GroupShareBean, and returns null instead of
     * throwing when parsing fails.
     */
    public static FriendShareBean parse(String content) {
        FriendShareBean shareBean;
        try {
            shareBean = JSON.parseObject(content, FriendShareBean.class);
        } catch (Exception e) {
            shareBean = null;
        }
        return shareBean;
    }
}
