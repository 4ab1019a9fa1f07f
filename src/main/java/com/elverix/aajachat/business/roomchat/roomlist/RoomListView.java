/*
 * Lays out the chat room screen in a FrameLayout, placing each child by its top margin. A 44dp
 * title bar sits at the top, a 40dp tab strip below it, and the pager and a 0.5dp divider start at
 * 84dp. The tab strip is a MagicIndicator whose navigator reads the tab count and titles from the
 * pager's adapter, so tabs and pages match. ViewPagerHelper.bind keeps the indicator and the pager
 * scrolling together. Tapping a tab selects its page, and setCurrentItem lets the presenter jump
 * to a page without animation.
 */
package com.elverix.aajachat.business.roomchat.roomlist;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class RoomListView extends FrameLayout {

    private ViewPager viewPager;

    public RoomListView(Context context, PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener) {
        super(context);
        init(pagerAdapter, pageChangeListener);
    }

    private void initPager(PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener) {
        // The field is typed as ViewPager, so only ViewPager methods are used on it in this class.
        viewPager = new ScrollControlRecyclerView(getContext());
        viewPager.setBackgroundColor(0xffffffff);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // Setting the offscreen limit to the adapter's count keeps every created page within
        // range. With four titles the limit is four, so swiping between tabs does not take pages
        // down.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        LayoutParams params = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        );
        // 44dp + 40dp = 84dp, which starts the pager below both the title bar and the tab strip.
        params.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen40dp;
        addView(viewPager, params);
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(R.string.chat_room);
        addView(titleBar,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen44dp);
    }

    public void setCurrentItem(int index) {
        // Passing false jumps straight to the page with no smooth scroll.
        viewPager.setCurrentItem(index, false);
    }

    private void init(PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener) {
        // Children are added in this order so that later ones draw over earlier ones: the tabs and
        // divider are added after the pager and appear above it.
        addTitleBar();
        initPager(pagerAdapter, pageChangeListener);
        addTabs();
        addDivider();
    }

    private void addDivider() {
        View line = new View(getContext());
        line.setBackgroundColor(ThemeTokens.colorEDEDED);
        LayoutParams params = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen0_5dp);
        // The divider uses the same 84dp offset as the pager and is added after it, so it is drawn
        // along the pager's top edge.
        params.topMargin = ThemeTokens.dimen44dp + ThemeTokens.dimen40dp;
        addView(line, params);
    }

    private void addTabs() {
        MagicIndicator tabLayout = new MagicIndicator(getContext());
        tabLayout.setBackgroundColor(0xffffffff);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // The count is read from the adapter on each call, so the number of tabs follows
                // the number of pages.
                return viewPager.getAdapter().getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                // Each tab shows the adapter's page title at that index.
                titleView.setText(viewPager.getAdapter().getPageTitle(index));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                int sidePadding = ThemeTokens.dimen8dp;
                titleView.setPadding(sidePadding, sidePadding, sidePadding, sidePadding);
                titleView.setNormalColor(ThemeTokens.color4c000000);
                titleView.setSelectedColor(0xff000000);
                // This uses the default smooth scroll, and the resulting page change reaches the
                // presenter's onPageSelected.
                titleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // The line indicator's start and end edges move with different interpolators, so
                // it stretches and shrinks as it slides between tabs.
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(0);
                indicator.setMode(2);
                indicator.setLineHeight(ThemeTokens.dimen2dp);
                // The indicator line is a fixed 40dp wide and 2dp high, with 1dp rounded corners.
                indicator.setLineWidth(ThemeTokens.dimen40dp);
                indicator.setRoundRadius(ThemeTokens.dimen1dp);
                indicator.setColors(ThemeTokens.colorBlueAlias);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights give every tab the same share of the strip's width.
                return 1.0f;
            }
        });
        tabLayout.setNavigator(commonNavigator);
        // Binding relays pager scrolling and selection to the indicator so it tracks swipes.
        ViewPagerHelper.bind(tabLayout, viewPager);
        LayoutParams params = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ThemeTokens.dimen40dp);
        params.topMargin = ThemeTokens.dimen44dp;
        // The 8dp left margin shifts the whole tab strip right of the screen edge.
        params.leftMargin = ThemeTokens.dimen8dp;
        addView(tabLayout, params);
    }

}
