/*
 * Holds one leaderboard row: fastjson fills the annotated fields from the matching JSON keys, and
 * Serializable lets a list of rows travel as an intent extra.
 */
package com.elverix.aajachat.business.offline.gamerank;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * A leaderboard entry.
 */
public class GameRankEntry implements Serializable {
    @JSONField(name = "game_id")
    public int gameId;
    @JSONField(name = "app_uid")
    public int appUid;
    @JSONField(name = "user_name")
    public String userName;
    @JSONField(name = "user_avatar")
    public String userAvatar;
    @JSONField(name = "user_rank")
    public int userRank;
    @JSONField(name = "score")
    public int score;

    /**
     * Not mapped from JSON; GameRankLoader sets it on the placeholder row it inserts.
     */
    public boolean isSelf;
}
