/*
 * Owns one rank loader per game (ids 1, 2 and 3). Each loader is wrapped in a RankCallback that
 * forwards loaded pages to the listener, tagged with that game's id. resetRanks clears each
 * loader's cancelled flag and loads from cache. reloadRanks asks each loader for its next page,
 * and cancelRankUpdates marks all loaders cancelled. resetRanks and cancelRankUpdates do nothing
 * when account storage is not ready.
 */
package com.elverix.aajachat.business.offline.game;

import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.business.offline.gamerank.GameRankLoader;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.data.ListCallback;

import java.util.List;

class GameRankController {

    interface OnRankLoadedListener {
        void onRankLoaded(int gameId, List<GameRankEntry> results);
    }

    private OnRankLoadedListener callback;
    /**
     * One RankCallback per game. The ids given to them in the constructor match the ids GameUtils
     * names.
     */
    private RankCallback game2048Rank;
    private RankCallback planeRank;
    private RankCallback viviRank;

    /**
     * A non-static inner class, so each instance can reach the controller's callback field.
     */
    private class RankCallback implements ListCallback<GameRankEntry> {

        GameRankLoader loader;
        int gameId;

        RankCallback(int gameId) {
            this.gameId = gameId;
            // The loader gets this object as its callback, so its pages come back through onLoaded
            // and onLoadedMore.
            loader = new GameRankLoader(gameId, 0, this);
        }

        @Override
        public void onLoaded(List<GameRankEntry> data) {
            // Forwards the list even when it is empty; the presenter ignores empty results.
            callback.onRankLoaded(gameId, data);
        }

        @Override
        public void onError(String message) {

        }

        @Override
        public void onComplete() {

        }

        /**
         * An empty page always asks for the next one. A page with data asks again only when the
         * cache is not fresh.
         */
        @Override
        public void onLoadedMore(List<GameRankEntry> data) {
            // A page with data is forwarded before any further request, so cached ranks show while
            // newer ones load. An empty page is never forwarded from here.
            if (!data.isEmpty()) {
                callback.onRankLoaded(gameId, data);
                if (!loader.isCacheFresh()) {
                    loader.loadNextPage();
                }
            } else {
                loader.loadNextPage();
            }
        }
    }

    GameRankController(OnRankLoadedListener callback) {
        this.callback = callback;
        // Ids 1, 2 and 3 are the same ids GameUtils maps to game names.
        game2048Rank = new RankCallback(1);
        planeRank = new RankCallback(2);
        viviRank = new RankCallback(3);
    }

    void cancelRankUpdates() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }

        game2048Rank.loader.setCancelled(true);
        planeRank.loader.setCancelled(true);
        viviRank.loader.setCancelled(true);
    }

    /**
     * Called on every resume after the first. Each game's next page comes back through its
     * RankCallback.
     */
    void reloadRanks() {
        game2048Rank.loader.loadNextPage();
        planeRank.loader.loadNextPage();
        viviRank.loader.loadNextPage();
    }

    void resetRanks() {
        if (!UserAccountManager.getInstance().isStorageReady()) {
            return;
        }

        // Each loader's cancelled flag is cleared before its cache load, so a cancel from an
        // earlier destroy does not hold back these results.
        game2048Rank.loader.setCancelled(false);
        game2048Rank.loader.loadFromCache();
        planeRank.loader.setCancelled(false);
        planeRank.loader.loadFromCache();
        viviRank.loader.setCancelled(false);
        viviRank.loader.loadFromCache();
    }
}
