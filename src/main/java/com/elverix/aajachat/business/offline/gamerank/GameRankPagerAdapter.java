/*
 * Supplies the two rank tabs to a pager. Each tab's RankListFragment is created on first
 * instantiation and cached in a SparseArray keyed by the tab's title string resource. The
 * current-tab provider decides whether a newly created page is resumed at once. getPage lets the
 * presenter reach cached pages to forward lifecycle calls.
 */
package com.elverix.aajachat.business.offline.gamerank;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;


import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.offline.gamerank.list.RankListFragment;
import com.elverix.aajachat.list.BaseListView;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pager adapter for game rank.
 */
class GameRankPagerAdapter extends PagerAdapter {
    private static final int[] TAB_TITLES = new int[] {
        R.string.this_week, R.string.last_week
    };

    private CurrentTabProvider tabProvider;

    private int gameId;
    private SparseArray<RankListFragment> pages;

    GameRankPagerAdapter(int gameId, CurrentTabProvider tabProvider) {
        this.gameId = gameId;
        this.tabProvider = tabProvider;

        pages = new SparseArray<>();
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    /**
     * Get page by the index.
     *
     * @param idx the index to get page
     * @return the page at idx, null if not created yet
     */
    RankListFragment getPage(int idx) {
        // Converts the position to its title id first, because pages is keyed by title id and not
        // by index.
        return pages.get(TAB_TITLES[idx]);
    }

    int getGameId() {
        return gameId;
    }

    // 2: last week, 1: this week
    private int getRankType(int idx) {
        // These values match GameRankLoader's rankType: 1 is this week, 2 is last week.
        return TAB_TITLES[idx] == R.string.last_week ? 2 : 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RankListFragment page = pages.get(TAB_TITLES[position]);
        if (page == null) {
            page = new RankListFragment(container.getContext(), gameId, getRankType(position));
            // Only the page at the selected tab is resumed on creation; the other is made ready
            // but stays unresumed until a tab switch resumes it.
            page.onViewReady();

            if (position == tabProvider.getCurrentTab()) {
                page.onViewResumed();
            }

            pages.put(TAB_TITLES[position], page);
        }

        View view = page.getView();
        container.addView(view);
        // The view itself is returned as the page key, which isViewFromObject then compares by
        // identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BaseListView listView = (RankListFragment) pages.get(TAB_TITLES[position]);
        if (listView != null) {
            // The fragment stays in pages, so a later instantiateItem for the same position reuses
            // it instead of building a new one.
            listView.onViewDestroyed();
        }

        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AajaChatApplication.getAppContext().getString(TAB_TITLES[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    interface CurrentTabProvider {

        int getCurrentTab();
    }
}
