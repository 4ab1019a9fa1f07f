package com.elverix.aajachat.common.share.ShareChat.bean;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

@Keep
public class GameShareBean extends BaseShareBean {
    /**
     * Each field is bound to its JSON key by the b_2 name, not by the field name.
     */
    @b_2(name = "gameType")
    public int gameType;
    @b_2(name = "gameRank")
    public String gameRank;
    @b_2(name = "gameScore")
    public long gameScore;
}
