package com.elverix.aajachat.business.offline.game;

import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;

import java.util.List;

/**
 * One game of the game list: its id (1 = 2048, 2 = plane, 3 = jump), icon, texts and the top rankers
 * loaded for it.
 */
public class GameItem {
    public int id;
    public int iconRes;
    public String title;
    public String subtitle;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public List<GameRankEntry> rankers;

    public GameItem(int id, int iconRes, String title, String subtitle) {
        this.id = id;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
    }
}
