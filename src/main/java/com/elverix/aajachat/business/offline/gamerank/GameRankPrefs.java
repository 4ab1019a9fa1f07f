/*
 * Stores, per user and game, when the rank screen was last left, under a key combining the app uid
 * and the game id. The presenter reads this time to pick the opening tab and writes it when its
 * view is destroyed.
 */
package com.elverix.aajachat.business.offline.gamerank;

import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.common.user.account.UserAccountManager;

import app.prefs.SpUtil;

/**
 * Preferences for game ranks.
 */
public class GameRankPrefs {

    public static long getLastEnterTime(int gameId) {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            // Without ready storage, Long.MAX_VALUE is returned and the prefs are not read.
            return Long.MAX_VALUE;
        }

        return SpUtil.getLong(AajaChatApplication.getAppContext(),
            "last_enter_game_rank_time_" + UserAccountManager.getInstance().getAppUid() + "_" + gameId);
    }

    /**
     * Nothing is written while storage is not ready, so that visit is not recorded.
     */
    public static void saveLastEnterTime(int gameId) {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }

        SpUtil.putLong(AajaChatApplication.getAppContext(),
            "last_enter_game_rank_time_" + UserAccountManager.getInstance().getAppUid() + "_" + gameId,
            System.currentTimeMillis());
    }
}
