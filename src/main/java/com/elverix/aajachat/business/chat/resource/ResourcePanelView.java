/*
 * Assembles the resource panel by stacking children in a FrameLayout with fixed top margins. The
 * header takes 0–44dp, the tab strip 44–79dp and the pager everything from 79dp down, with a
 * divider line and a bottom action bar that starts hidden. A single PanelListener is handed to the
 * header, the pager and the action bar. Showing the bottom bar locks both swiping and tab taps.
 * Hiding it unlocks them and resets the bar's selection.
 */
package com.elverix.aajachat.business.chat.resource;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;

public class ResourcePanelView extends FrameLayout {

    /**
     * Combining the three listener types lets the constructor pass one object to the header, the
     * pager and the action bar.
     */
    public interface PanelListener extends ResourceHeaderView.HeaderListener, ViewPager.OnPageChangeListener, ResourceActionBar.ActionListener {
    }

    private ScrollControlRecyclerView pager;
    private ResourceHeaderView headerView;
    private ResourceActionBar bottomBar;

    public ResourcePanelView(Context context, PagerAdapter titledPagerAdapter, String chatId, PanelListener delegate) {
        super(context);
        addHeaderView(chatId, delegate);
        addPager(titledPagerAdapter, delegate);
        // This must run after addPager, because it binds to pager and reads its adapter. Calling
        // it earlier would find pager null.
        initTabs();
        addDivider();
        addBottomView(delegate);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.colorD8D8D8);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        // The divider sits at 44 + 35 + 1 = 80dp, 1dp inside the pager's area that starts at 79dp.
        // Being added after the pager, it draws over it.
        params.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen35dp + ThemeTokens.dimen1dp;
        addView(divider, params);
    }

    private void initTabs() {
        MagicIndicator indicator = new MagicIndicator(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen35dp);
        layoutParams.topMargin = ThemeTokens.dimen44dp;
        layoutParams.leftMargin = ThemeTokens.dimen4dp;
        addView(indicator, layoutParams);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new TabAdapter());
        indicator.setNavigator(navigator);
        ViewPagerHelper.bind(indicator, pager);
        // The starting tab comes from ResourceSelection and is set after binding, so the indicator
        // starts on the same page.
        pager.setCurrentItem(ResourceSelection.getInitialTabIndex());
    }

    private void addBottomView(PanelListener delegate) {
        bottomBar = new ResourceActionBar(getContext(), delegate);
        bottomBar.setBackgroundColor(Color.WHITE);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen60dp);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(bottomBar, layoutParams);
        // The bar starts hidden; isBottomPanelShown reads this visibility directly.
        bottomBar.setVisibility(View.GONE);
    }

    private void addPager(PagerAdapter recyclerViewPagerAdapter, ViewPager.OnPageChangeListener delegate) {
        pager = new ScrollControlRecyclerView(getContext());
        pager.setAdapter(recyclerViewPagerAdapter);
        pager.addOnPageChangeListener(delegate);
        // A limit equal to the page count keeps all pages alive. For example, with 3 pages the
        // limit is 3, so no page is destroyed while switching.
        pager.setOffscreenPageLimit(recyclerViewPagerAdapter.getCount());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The 79dp top margin places the pager just below the header and the tab strip.
        layoutParams.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen35dp;
        addView(pager, layoutParams);
    }

    private void addHeaderView(String chatId, ResourceHeaderView.HeaderListener delegate) {
        headerView = new ResourceHeaderView(getContext(), chatId, delegate);
        addView(headerView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
    }

    boolean isBottomPanelShown() {
        return bottomBar.getVisibility() == VISIBLE;
    }

    void showBottomPanel() {
        bottomBar.setVisibility(VISIBLE);
        // Disabling scroll also blocks tab taps, because the tab click handler checks
        // isScrollEnabled.
        pager.setEnableScroll(false);
    }

    void hideBottomPanel() {
        bottomBar.setVisibility(View.GONE);
        pager.setEnableScroll(true);
        bottomBar.resetSelection();
    }

    /**
     * First restores the header's normal layer, which clears ResourceSelection, and then hides and
     * resets the bottom bar.
     */
    void exitSelectMode() {
        headerView.showNormalMode();
        hideBottomPanel();
    }

    /**
     * Counts and titles are read from the pager's adapter on each call. Every getPageTitle must
     * therefore be non-null, or the toString call throws.
     */
    private class TabAdapter extends CommonNavigatorAdapter {
        @Override
        public int getCount() {
            return pager.getAdapter().getCount();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int i) {
            ResourceTabTextView tabView = new ResourceTabTextView(context);
            tabView.setText(pager.getAdapter().getPageTitle(i).toString());
            tabView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
            tabView.setNormalColor(ThemeTokens.colorA8A8A8);
            tabView.setSelectedColor(Color.BLACK);
            int padding = ThemeTokens.dimen12dp;
            tabView.setPadding(padding, 0, padding, 0);
            tabView.setCompoundDrawablePadding(ThemeTokens.dimen2dp);
            // A transparent 24dp drawable plus 2dp padding reserves fixed space before the text
            // without showing anything.
            Drawable empty = new ColorDrawable(Color.TRANSPARENT);
            int size = ThemeTokens.dimen24dp;
            empty.setBounds(0, 0, size, size);
            tabView.setCompoundDrawables(empty, null, null, null);
            tabView.setOnClickListener(v -> {
                // Tabs switch without animation, and only while the bottom bar is not locking the
                // pager.
                if (pager.isScrollEnabled())
                    pager.setCurrentItem(i, false);
            });
            return tabView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(1);
            indicator.setLineHeight(ThemeTokens.dimen3dp);
            indicator.setRoundRadius(ThemeTokens.dimen1dp);
            indicator.setYOffset(0);
            indicator.setStartInterpolator(new AccelerateInterpolator());
            // The line's start edge accelerates and its end edge decelerates, so the indicator
            // stretches and then contracts while moving between tabs.
            indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
            indicator.setColors(ThemeTokens.colorBlueAlias);
            return indicator;
        }
    }

}
