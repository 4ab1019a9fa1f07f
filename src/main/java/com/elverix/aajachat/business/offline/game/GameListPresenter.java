/*
 * Builds a GameListView with itself as the listener. When the view is ready it fills the list with
 * the fixed games and starts loading cached ranks. Later resumes request fresh rank pages, and
 * destruction marks the loaders cancelled. Rank pages come back through onRankLoaded and are
 * pushed into the view by game id. Game taps open the game, and the share icon starts a share.
 */
package com.elverix.aajachat.business.offline.game;

import android.content.Context;
import android.view.View;

import app.device.info.SystemInfo;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.analytics.EventTracker;

import java.util.List;

public class GameListPresenter extends BasePresenter implements GameListListener, GameRankController.OnRankLoadedListener {

    protected GameListView gameListView;
    /**
     * The field initializer runs before the constructor body, so the controller already exists,
     * with this presenter as its callback.
     */
    private GameRankController rankController = new GameRankController(this);
    private boolean started;

    GameListPresenter(Context context) {
        super(context);
        // The view gets this presenter as its GameListListener, so row taps and share taps come
        // back here.
        gameListView = new GameListView(context, this);
    }

    @Override
    public View getContentView() {
        return gameListView;
    }

    @Override
    public void onViewReady() {
        // The games must be in the adapter before ranks load. updateRank only matches items
        // already in the list, so results for ids not yet present would be dropped.
        gameListView.setData(GameUtils.getGames());
        EventTracker.gameCenterShow();
        rankController.resetRanks();
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Marks all three loaders cancelled. The controller skips this when account storage is not
        // ready.
        rankController.cancelRankUpdates();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // the first resume is skipped, ranks are already loaded in onViewReady
        if (!started) {
            started = true;
        } else {
            rankController.reloadRanks();
        }
    }

    @Override
    public void onRankLoaded(int gameId, List<GameRankEntry> results) {
        // Results that arrive after the activity has started finishing are dropped.
        if (SystemInfo.isActivityFinishing(context)) {
            return;
        }
        // An empty result never replaces avatars already shown for that game.
        if (!results.isEmpty()) {
            gameListView.updateRank(gameId, results);
        }
    }

    @Override
    public void onGameClick(int gameId) {
        // Opens the game first, then records the tap for analytics with the same id.
        ActivityNavigator.openGame(context, gameId);
        EventTracker.gameCenterGameClick(gameId);
    }

    @Override
    public void onShareClick() {
        ShareLauncher.shareGameScore(context, 0, 0L);
    }
}
