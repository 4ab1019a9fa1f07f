package com.elverix.aajachat.business.offline.game;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Kept from shrinking so its fields can be bound by the names given in the JSONField annotations.
 */
@Keep
public class GameBean {
    @JSONField(name = "game_id")
    public int mGameId;
    @JSONField(name = "name")
    public String mGameName;
    @JSONField(name = "score")
    public int mScore;
}
