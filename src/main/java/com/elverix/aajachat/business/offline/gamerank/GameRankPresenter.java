/*
 * Drives the rank screen: it builds the pager adapter and the view, tracks the selected tab, and
 * forwards resume, pause and destroy only to that tab's page. It serves as the view's listener for
 * page changes and share clicks and as the adapter's tab provider. currentTab must therefore be
 * set before either object is constructed, because the view reads it during setup.
 */
package com.elverix.aajachat.business.offline.gamerank;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offline.game.GameUtils;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.core.time.WeekCache;

/**
 * Presenter for game rank.
 */
class GameRankPresenter extends BasePresenter implements GameRankView.RankViewListener, GameRankPagerAdapter.CurrentTabProvider {
    private GameRankView rankView;
    private GameRankPagerAdapter pagerAdapter;

    /**
     * 0: this week, 1: last week.
     */
    private int currentTab;

    GameRankPresenter(Context context, int gameId, boolean isEmpty) {
        super(context);

        // Opens on this week (0) only when the passed list was non-empty and the last visit was
        // not before this week; otherwise it opens on last week (1).
        currentTab = !isEmpty && !WeekCache.isBeforeThisWeek(GameRankPrefs.getLastEnterTime(gameId))
            ? 0 : 1;
        pagerAdapter = new GameRankPagerAdapter(gameId, this);
        rankView = new GameRankView(context, GameUtils.getGameName(gameId), pagerAdapter, this);

        EventTracker.sendEvent("leaderboard_show");
    }

    private String buildRankText(GameRankEntry self) {
        // Ranks 1 to 20 give text such as "5 this week". Rank 0, a negative rank or 21 and above
        // give "", which makes share send the score instead.
        if (self.userRank > 0 && self.userRank <= 20) {
            return self.userRank + (currentTab == 0
                ? " this week" : " last week");
        } else {
            return "";
        }
    }

    @Override
    public View getView() {
        return rankView;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewDestroyed();
        }

        // The leave time recorded here is what the constructor checks on the next open.
        GameRankPrefs.saveLastEnterTime(pagerAdapter.getGameId());
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();

        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewResumed();
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();

        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewPaused();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old page is paused before the switch, so only the selected page is resumed at any
        // time.
        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewPaused();
        }

        currentTab = position;

        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewResumed();
        }
    }

    @Override
    public void share() {
        GameRankEntry self = pagerAdapter.getPage(currentTab).getCurrentRank();
        String rank = buildRankText(self);
        if (!TextUtils.isEmpty(rank)) {
            ShareLauncher.shareLeaderboard(context, pagerAdapter.getGameId(), rank);
        } else {
            ShareLauncher.shareGameScore(context, pagerAdapter.getGameId(), self.score);
        }
    }

    @Override
    public int getCurrentTab() {
        return currentTab;
    }

}
