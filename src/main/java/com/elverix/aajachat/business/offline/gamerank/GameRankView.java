/*
 * Builds the rank screen as a FrameLayout holding a title bar with a share icon, a tab indicator
 * and a paging view, stacked by top margins. The indicator sits one title bar height down, and the
 * pager starts below both bars. The listener supplies the initial tab and receives page-change
 * events and share clicks. init must set up the pager before the indicator, because the
 * indicator's navigator reads its tab count and titles from the pager's adapter and is bound to
 * the pager.
 */
package com.elverix.aajachat.business.offline.gamerank;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;


import com.aajachat.R;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.base.theme.values.ThemeValues;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * View for game rank.
 */
public class GameRankView extends FrameLayout {
    private ScrollControlRecyclerView viewPager;
    private RankViewListener listener;

    public GameRankView(Context context, String gameName, PagerAdapter adapter, RankViewListener listener) {
        super(context);
        // Assigned before init, because setup reads the listener for the current tab and wires the
        // share click to it.
        this.listener = listener;
        init(gameName, adapter);
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }

    private void init(String gameName, PagerAdapter adapter) {
        initTitleBar(gameName);
        initViewPager(adapter, listener);
        initTabIndicator();
    }

    private void initTitleBar(String gameName) {
        TitleBar titleBar = new TitleBar(getContext());
        // The game name fills the format placeholder in the title string.
        titleBar.setTitleText(String.format(getResources().getString(R.string.game_rank_title), gameName));
        titleBar.setRightIconResource(R.drawable.black_share);
        int iconSize = ThemeValues.defaultMargin;
        titleBar.setRightIconSize(iconSize, iconSize);
        // The share icon delegates to the listener, which decides whether a rank or a score is
        // shared.
        titleBar.setRightIconClickListener(view -> listener.share());
        // The title bar has a fixed height at the top of the frame.
        addView(titleBar, FrameLayout.LayoutParams.MATCH_PARENT, ThemeValues.titleBarHeight);
    }

    private void initTabIndicator() {
        MagicIndicator indicator = new MagicIndicator(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeValues.tabBarHeight);
        params.topMargin = ThemeValues.titleBarHeight;
        params.leftMargin = ThemeValues.defaultMargin;
        addView(indicator, params);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count and titles follow the pager's adapter, so a tab added there also
                // appears here.
                return GameRankView.this.viewPager.getAdapter().getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setText(GameRankView.this.viewPager.getAdapter().getPageTitle(index).toString());
                titleView.setTextSize(16.0F);
                titleView.setSelectedBold(true);
                titleView.setNormalColor(ThemeValues.normalTextColor);
                titleView.setSelectedColor(ThemeValues.accentColor);
                int padding = ThemeValues.defaultMargin;
                titleView.setPadding(padding, 0, padding, 0);
                titleView.setOnClickListener(view -> GameRankView.this.viewPager.setCurrentItem(index));
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator lineIndicator = new LinePagerIndicator(context);
                lineIndicator.setMode(1);
                lineIndicator.setLineHeight(ThemeValues.indicatorLineHeight);
                lineIndicator.setRoundRadius(ThemeValues.indicatorLineHeight);
                lineIndicator.setYOffset(0.0F);
                lineIndicator.setStartInterpolator(new AccelerateInterpolator());
                lineIndicator.setEndInterpolator(new DecelerateInterpolator(2.0F));
                lineIndicator.setColors(ThemeValues.accentColor);
                return lineIndicator;
            }
        });
        indicator.setNavigator(navigator);
        // Binding makes the indicator follow the pager's scrolls and selections.
        ViewPagerHelper.bind(indicator, viewPager);
        // The pager moved to the current tab before this binding existed, so the indicator is told
        // the selection directly and highlights the same tab.
        indicator.onPageSelected(listener.getCurrentTab());
    }

    private void initViewPager(PagerAdapter adapter, ViewPager.OnPageChangeListener pageListener) {
        viewPager = new ScrollControlRecyclerView(getContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        // Opens on the listener's tab; with currentTab 1 the pager starts on last week.
        viewPager.setCurrentItem(listener.getCurrentTab());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The top margin equals both bar heights, so the pager starts just below the indicator.
        params.topMargin = ThemeValues.titleBarHeight + ThemeValues.tabBarHeight;
        addView(viewPager, params);
    }

    /**
     * Extends the pager's change listener so that one object can be registered on the pager and
     * receive tab switches.
     */
    public interface RankViewListener extends ViewPager.OnPageChangeListener {
        void share();

        int getCurrentTab();
    }
}
