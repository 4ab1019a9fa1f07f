package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class GameShareBean extends BaseShareBean {
    /**
     * Each field is bound to its JSON key by the JSONField name, not by the field name.
     */
    @JSONField(name = "gameType")
    public int gameType;
    @JSONField(name = "gameRank")
    public String gameRank;
    @JSONField(name = "gameScore")
    public long gameScore;
}
