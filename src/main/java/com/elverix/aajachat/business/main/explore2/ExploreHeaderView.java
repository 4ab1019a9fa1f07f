/*
 * Builds the explore screen's view tree in code. A ScrollContainer holds the search bar and a
 * content frame, and the frame stacks the tab indicator, the "more" button, a divider, the offline
 * banner and later the ViewPager, each placed by a top margin. setPager replaces the ViewPager
 * whenever categories change, and setupIndicator then builds a MagicIndicator navigator whose
 * count and titles come from that pager's adapter. viewPager is null until setPager runs:
 * selectFirstTab, setItem, showBanner and hideBanner check for that, while setupIndicator and tab
 * creation need setPager to have run first. showBanner and hideBanner move the pager's top margin
 * so the banner never overlaps it.
 */
package com.elverix.aajachat.business.main.explore2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ViewUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import lib.android.ui.scroll.ScrollContainer;
import lib.android.ui.scroll.ScrollHelper;

import com.aajachat.R;
import com.elverix.aajachat.business.category.CategoryData;
import com.elverix.aajachat.business.main.entrance.GuestEntryView;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ExploreHeaderView extends FrameLayout {
    private ViewPager viewPager;
    private MagicIndicator tabIndicator;
    private ScrollContainer scrollHost;
    private FrameLayout contentFrame;
    private ExploreSearchBar searchBar;
    private GuestEntryView networkBanner;
    /**
     * Receives tab clicks and is called before the pager is moved.
     */
    private TabSelectListener listener;

    interface TabSelectListener {
        void onTabClicked(int index);
    }

    ExploreHeaderView(Context context, TabSelectListener listener) {
        super(context);
        this.listener = listener;
        initViews();
    }

    /**
     * The order matters. The scroll container must exist before the search bar and content frame
     * are added into it, and the content frame before its children. Later FrameLayout children
     * draw on top, so the "more" button covers the right end of the indicator.
     */
    private void initViews() {
        addScrollContainer();
        addSearchBar();
        addContentFrame();
        addTabIndicator();
        addCategoryMore();
        addDivider();
        addNetworkBanner();
    }

    private void addScrollContainer() {
        scrollHost = new ScrollContainer(getContext());
        addView(scrollHost, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addSearchBar() {
        searchBar = new ExploreSearchBar(getContext());
        scrollHost.addView(searchBar, ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.searchBarHeight);
    }

    private void addContentFrame() {
        contentFrame = new FrameLayout(getContext());
        scrollHost.addView(contentFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.dividerColor);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        // The divider sits directly below the tab bar, at a top margin of tabBarHeight.
        lp.topMargin = ThemeTokens.tabBarHeight;
        contentFrame.addView(divider, lp);
    }

    private void addTabIndicator() {
        tabIndicator = new MagicIndicator(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.tabBarHeight);
        lp.rightMargin = ThemeTokens.edgePadding;
        contentFrame.addView(tabIndicator, lp);
    }

    private void addCategoryMore() {
        ImageView more = new ImageView(getContext());
        more.setBackgroundColor(Color.WHITE);
        more.setImageResource(R.drawable.title_category_more);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ThemeTokens.searchBoxHeight,
                ThemeTokens.moreButtonHeight);
        lp.gravity = Gravity.END;
        lp.topMargin = ThemeTokens.moreButtonTopMargin;
        contentFrame.addView(more, lp);

        // Opens the category screen with argument 1 after logging the click.
        more.setOnClickListener(v -> {
            EventTracker.exploreMoreCategory();
            ActivityNavigator.openCategory(getContext(), 1);
        });
        // Enlarges the touch area of the small "more" icon to iconButtonSize.
        ViewUtils.expandClickAreaAll(more, ThemeTokens.iconButtonSize);
    }

    private void addNetworkBanner() {
        networkBanner = new GuestEntryView(getContext());
        networkBanner.setMsgText(getContext().getString(R.string.network_unavailable));
        networkBanner.setIcon(R.drawable.not_network_red);
        networkBanner.setContainerBgColor(ThemeTokens.bannerBgColor);
        networkBanner.setMsgTextColor(ThemeTokens.bannerTextColor);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The banner sits below the tab bar, the bottom space under the tabs, and badgeSize.
        lp.topMargin = ThemeTokens.tabBarHeight + ThemeTokens.tabBottomSpace + ThemeTokens.badgeSize;
        contentFrame.addView(networkBanner, lp);
        // The banner starts hidden; only showBanner and hideBanner change it afterwards.
        networkBanner.setVisibility(GONE);
        networkBanner.setOnClickListener(v -> ActivityNavigator.openNetworkSettings(getContext()));
    }

    /**
     * Smooth-scrolls to tab 0 and schedules onPageVisible on page 0.
     */
    void selectFirstTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0, true);
            activatePage(0);
        }
    }

    /**
     * Adds bannerHeight to the pager's top margin so the visible banner pushes the pager down;
     * hideBanner removes it again.
     */
    void showBanner() {
        networkBanner.setVisibility(VISIBLE);
        if (viewPager != null) {
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            lp.topMargin = ThemeTokens.tabBarHeight + ThemeTokens.tabBottomSpace
                    + ThemeTokens.bannerHeight;
            viewPager.setLayoutParams(lp);
        }
    }

    void setupIndicator() {
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count is read from the pager's adapter on each call, so it follows whichever
                // pager setPager installed last.
                return viewPager.getAdapter().getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                return createTabView(index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(ThemeTokens.indicatorLineHeight);
                indicator.setMode(1);
                indicator.setRoundRadius(ThemeTokens.tabBottomSpace);
                indicator.setYOffset(0);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(ThemeTokens.indicatorColor);
                return indicator;
            }
        });
        navigator.setItemLeftMargin(ThemeTokens.edgeMargin);
        navigator.setItemRightMargin(ThemeTokens.tabItemSpacing);

        tabIndicator.setNavigator(navigator);
        // Links the indicator to the pager so that swipes move the indicator and indicator
        // selection tracks the pager.
        ViewPagerHelper.bind(tabIndicator, viewPager);
    }

    /**
     * Does nothing before setPager; otherwise it uses ViewPager's default scrolling.
     */
    void setItem(int position) {
        if (viewPager != null) viewPager.setCurrentItem(position);
    }

    void setScrollableContainer(ScrollHelper.ScrollableContainer container) {
        scrollHost.getHelper().setContainer(container);
    }

    /**
     * Finds the navigator's title container by id and returns quietly if it is not there, for
     * example before setupIndicator. Each child is cast to a title view and its shown text is
     * compared with the display name of bean.categoryName. The first match is clicked, which runs
     * the tab-click path, and then activated.
     */
    void selectCategory(CategoryBean bean) {
        LinearLayout layout = tabIndicator.findViewById(R.id.title_container);
        if (layout == null) return;
        for (int i = 0; i < layout.getChildCount(); i++) {
            ColorTransitionPagerTitleView titleView = (ColorTransitionPagerTitleView) layout.getChildAt(i);
            if (titleView.getText().toString().equals(
                    CategoryData.getDisplayName(bean.categoryName))) {
                titleView.performClick();
                activatePage(i);
                break;
            }
        }
    }

    private ColorTransitionPagerTitleView createTabView(final int index) {
        // The raw category name from the adapter is used to look up icons, while the shown text
        // uses its display name.
        final String title = viewPager.getAdapter().getPageTitle(index).toString();
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(getContext()) {
            @Override
            public void onSelected(int index, int totalCount) {
                super.onSelected(index, totalCount);
                // A non-null gray icon marks a tab that has icons: selected tabs show the color
                // icon and deselected ones show the gray icon, both tabIconSize square above the
                // text. Tabs without one show text only.
                if (CategoryData.getGrayIcon(title) != null) {
                    Drawable drawable = getResources()
                            .getDrawable(CategoryData.getColorIcon(title));
                    drawable.setBounds(0, 0, ThemeTokens.tabIconSize,
                            ThemeTokens.tabIconSize);
                    setCompoundDrawables(null, drawable, null, null);
                    setCompoundDrawablePadding(ThemeTokens.indicatorLineHeight);
                }
            }

            @Override
            public void onDeselected(int index, int totalCount) {
                super.onDeselected(index, totalCount);
                if (CategoryData.getGrayIcon(title) != null) {
                    Drawable drawable = getResources()
                            .getDrawable(CategoryData.getGrayIcon(title));
                    drawable.setBounds(0, 0, ThemeTokens.tabIconSize,
                            ThemeTokens.tabIconSize);
                    setCompoundDrawables(null, drawable, null, null);
                    setCompoundDrawablePadding(ThemeTokens.indicatorLineHeight);
                }
            }
        };
        titleView.setText(CategoryData.getDisplayName(title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        titleView.setSelectedBold(true);
        titleView.setPadding(0, ThemeTokens.badgeSize, 0, ThemeTokens.badgeSize);
        titleView.setNormalColor(ThemeTokens.tabNormalColor);
        titleView.setSelectedColor(Color.BLACK);
        // onTabClicked runs before setCurrentItem. It compares the index with the fragment's
        // currentPage, which the resulting onPageSelected then changes.
        titleView.setOnClickListener(v -> {
            listener.onTabClicked(index);
            viewPager.setCurrentItem(index, true);
        });
        return titleView;
    }

    /**
     * Runs 50 ms later on this view's handler. It reads the adapter at that moment and calls
     * onPageVisible on the page at the index, cast to ChatPage.
     */
    private void activatePage(int index) {
        final int finalIndex = index;
        postDelayed(() -> {
            final ExplorePagerAdapter adapter = (ExplorePagerAdapter) viewPager.getAdapter();
            final ChatPage chatPage = (ChatPage) adapter.getPageAt(finalIndex);
            chatPage.onPageVisible();
        }, 50);
    }

    /**
     * Any earlier pager is detached from its parent and a new ScrollControlRecyclerView takes its
     * place with the given adapter and listener.
     */
    void setPager(PagerAdapter adapter, ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && viewPager.getParent() != null) {
            ((ViewGroup) viewPager.getParent()).removeView(viewPager);
        }
        viewPager = new ScrollControlRecyclerView(getContext());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(listener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The margin follows the banner's current visibility. With the banner shown it is
        // tabBarHeight + tabBottomSpace + bannerHeight; hidden, it drops the bannerHeight term.
        lp.topMargin = ThemeTokens.tabBarHeight
                + ThemeTokens.tabBottomSpace
                + (networkBanner.getVisibility() == VISIBLE ? ThemeTokens.bannerHeight : 0);
        contentFrame.addView(viewPager, lp);
    }

    void hideBanner() {
        networkBanner.setVisibility(GONE);
        if (viewPager != null) {
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) viewPager.getLayoutParams();
            lp.topMargin = ThemeTokens.tabBarHeight + ThemeTokens.tabBottomSpace;
            viewPager.setLayoutParams(lp);
        }
    }

    /**
     * Toggles only the download badge in the search bar.
     */
    void setSearchVisible(boolean visible) {
        searchBar.setDownloadVisible(visible);
    }
}
