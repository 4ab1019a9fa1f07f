package com.elverix.aajachat.business.offline.game;

import androidx.annotation.Keep;

import c.a.a.h.b_2;

/**
 * Kept from shrinking so its fields can be bound by the names given in the b_2 annotations.
 */
@Keep
public class GameBean {
    @b_2(name = "game_id")
    public int mGameId;
    @b_2(name = "name")
    public int mGameName;
    @b_2(name = "score")
    public int mScore;
}
