/*
 * Hosts the game rank screen: createPresenter gives a GameRankPresenter the game id and a flag
 * saying whether the passed rank list is empty, both read from the launching intent's extras.
 */
package com.elverix.aajachat.business.offline.gamerank;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.base.BasePresenterActivity;

import java.util.List;

/**
 * Game ranks page.
 */
public class GameRankActivity extends BasePresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        return new GameRankPresenter(this, getGameId(), isRankListEmpty());
    }

    /**
     * A missing extra yields -1, and any negative id makes the activity call finish(); the id is
     * still returned to the caller either way.
     */
    private int getGameId() {
        int id = getIntent().getIntExtra("game_id", -1);
        if (id < 0) {
            finish();
        }
        return id;
    }

    private boolean isRankListEmpty() {
        List<GameRankEntry> ranks = (List<GameRankEntry>) getIntent().getSerializableExtra("game_rank_list");
        return ranks == null || ranks.isEmpty();
    }
}
