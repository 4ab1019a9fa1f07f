/*
 * Builds the main screen's views: a vertical column with a pager that can't be swiped above a 56dp
 * bar of four tabs, plus a full-size MaskLayout overlay added last so it draws over both. Tabs are
 * identified by drawable resource ids: tabIcons, tabTitles and tabViews share indices, and indexOf
 * on tabIcons turns an icon into its pager page, giving chat 0, explore 1, moments 2 and me 3.
 * selectedTabId holds the icon id of the last tapped tab and drives the actions for tapping a tab
 * again. Every tab change ends in setPagerTab, and the pager reports it to the listener passed in.
 */
package com.elverix.aajachat.business.main;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import com.aajachat.R;
import com.elverix.aajachat.business.main.chatlist.ChatTabPresenter;
import com.elverix.aajachat.business.main.chatlist.UnreadBadge;
import com.elverix.aajachat.business.main.momentfeed.MomentFragment;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class MainTabLayout extends FrameLayout {
    private ScrollControlRecyclerView viewPager;
    private List<Integer> tabIcons = new ArrayList<>();
    private List<Integer> tabTitles = new ArrayList<>();
    /**
     * tabViews[i] is the bar item for tabIcons[i] and pager page i.
     */
    private TabItemView[] tabViews;
    private MaskLayout indicator;
    /**
     * Holds a drawable id, not an index; compared with tabIcons entries in the click handler.
     */
    private int selectedTabId;

    public MainTabLayout(Context context, PagerAdapter adapter, ViewPager.OnPageChangeListener listener) {
        super(context);
        initViews(adapter, listener);
    }

    private void initViews(PagerAdapter adapter, ViewPager.OnPageChangeListener listener) {
         // 第一步：添加主内容布局
        LinearLayout frameLayout = createContentLayout();

        // 第二步：添加 ViewPager
        setupPager(frameLayout, adapter, listener);

        // 第三步：添加底部导航栏
        setupTabs(frameLayout);

        // 第四步：添加浮层，放在最上层
        addIndicatorView();
    }

    private LinearLayout createContentLayout() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return layout;
    }

    private void setupPager(LinearLayout container, PagerAdapter adapter, ViewPager.OnPageChangeListener listener) {
        viewPager = new ScrollControlRecyclerView(getContext());
        // Swiping is off, so pages change only through tab taps and the select methods.
        viewPager.setEnableScroll(false);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(listener);
        // An offscreen limit equal to the page count keeps all four pages alive once created, so
        // switching tabs doesn't rebuild them.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // Opens on the landing page from MainPage.getLoginTabIndex, matching the tab marked
        // selected in createTabBar.
        viewPager.setCurrentItem(MainPage.getLoginTabIndex());

        // A height of 0 with weight 1 lets the pager fill whatever the 56dp tab bar leaves.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1;
        container.addView(viewPager, lp);
    }

    private void setupTabs(LinearLayout container) {
        buildTabItems();
        createTabBar(container);
    }


    private void buildTabItems() {
        tabIcons.clear();
        tabTitles.clear();

        // Must agree with getLoginTabIndex: chat (index 0) when storage is ready, else explore
        // (index 1).
        selectedTabId = UserAccountManager.getInstance().isStorageReady() ? R.drawable.indicator_chat : R.drawable.indicator_explore;

        // The order of these adds fixes tab and page indices; MainPage relies on chat at 0 and
        // explore at 1, and the click handler relies on moments at 2.
        tabIcons.add(R.drawable.indicator_chat);
        tabTitles.add(R.string.main_bottom_indicator_chat);

        tabIcons.add(R.drawable.indicator_explore);
        tabTitles.add(R.string.main_bottom_indicator_explore);

        tabIcons.add(R.drawable.indicator_moment);
        tabTitles.add(R.string.main_bottom_indicator_moments);

        tabIcons.add(R.drawable.indicator_me);
        tabTitles.add(R.string.main_bottom_indicator_me);
    }
    

    private void createTabBar(LinearLayout container) {
        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setOrientation(LinearLayout.HORIZONTAL);
        tabLayout.setBackgroundColor(ThemeTokens.color0F95FA);
        container.addView(tabLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen56dp));

        tabViews = new TabItemView[tabIcons.size()];

        for (int i = 0; i < tabIcons.size(); i++) {
            TabItemView item;
            // Chat and moments get UnreadBadge items because setChatBadge and
            // refreshMomentIndicator cast those two to UnreadBadge.
            if (tabIcons.get(i) == R.drawable.indicator_chat || tabIcons.get(i) == R.drawable.indicator_moment) {
                item = new UnreadBadge(getContext(), tabTitles.get(i), tabIcons.get(i));
            } else {
                item = new TabItemView(getContext(), tabTitles.get(i), tabIcons.get(i));
            }
            tabViews[i] = item;
            // An effectively final copy of i for the click listener to capture.
            int idx = i;
            // Each tab gets an equal share of the screen width: 1080 px over 4 tabs gives 270 px.
            tabLayout.addView(item, ScreenUtils.getScreenWidth() / tabIcons.size(), LayoutParams.MATCH_PARENT);
            tabViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // A second tap on the already-selected chat tab moves to the next chat, and
                    // one on moments refreshes its list; this compares the previous selectedTabId,
                    // which is why it is updated only at the end.
                    if (selectedTabId == R.drawable.indicator_chat && tabIcons.get(idx) == R.drawable.indicator_chat) {
                        ((ChatTabPresenter) ((MainPagerAdapter) viewPager.getAdapter()).getPage(0)).selectNextChat();
                    }
                    else if (selectedTabId == R.drawable.indicator_moment && tabIcons.get(idx) == R.drawable.indicator_moment) {
                        ((MomentFragment) ((MainPagerAdapter) viewPager.getAdapter()).getPage(2)).refreshList();
                    }

                    for (int j = 0; j < tabIcons.size(); j++) {
                        tabViews[j].setSelected(j == idx);
                    }
                    // Taps scroll the pager smoothly.
                    setPagerTab(idx, true);
                    selectedTabId = tabIcons.get(idx);
                }
            });

            // Marks the landing tab selected at build time.
            tabViews[i].setSelected(i == MainPage.getLoginTabIndex());
        }

    }

    private void addIndicatorView() {
        indicator = new MaskLayout(getContext());
        // Added after the content column so the overlay sits on top.
        addView(indicator, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    void showBlur() {
        indicator.showMask();
    }
    
    void hideBlur() {
        indicator.hideMask();
    }

    void hideIndicator() {
        indicator.hideGuide();
    }

    void highlightMeTab() {
        // The guide is anchored on the me tab's view.
        indicator.showGuide(tabViews[tabIcons.indexOf(R.drawable.indicator_me)]);
    }
    
    boolean isChatTab() {
        return viewPager.getCurrentItem() == tabIcons.indexOf(R.drawable.indicator_chat);
    }
    
    boolean isMeTab() {
        return viewPager.getCurrentItem() == tabIcons.indexOf(R.drawable.indicator_me);
    }
    
    public void selectChatTab() {
        selectTab( tabIcons.indexOf(R.drawable.indicator_chat));
    }
    
    int getMomentIndex() {
        return tabIcons.indexOf(R.drawable.indicator_moment);
    }
    
    public void selectExploreTab() {
        selectTab( tabIcons.indexOf(R.drawable.indicator_explore));
    }
    
    public void selectMeTab() {
        selectTab( tabIcons.indexOf(R.drawable.indicator_me));
    }
    
    public void toggleMeIndicator() {
        int idx = tabIcons.indexOf(R.drawable.indicator_me);
        // indexOf gives -1 if the me tab is absent, so the badge is left alone.
        if (idx < 0) {
            return;
        }

        if (tabViews[idx].shouldShowBadge()) {
            tabViews[idx].showBadge();
        } else {
            tabViews[idx].hideBadge();
        }
    }
    
    /**
     * The unread count and the new-post red point are set separately: the count first, then the
     * red point from MomentUtils.
     */
    public void refreshMomentIndicator() {
        int idx = tabIcons.indexOf(R.drawable.indicator_moment);
        if (idx < 0) {
            return;
        }

        ((UnreadBadge) tabViews[idx]).createIcon(MomentUtils.getUnreadCount());

        if (MomentUtils.hasNewPostRedPoint()) {
            tabViews[idx].showBadge();
        } else {
            tabViews[idx].hideBadge();
        }
    }

    /**
     * Ignores any index outside 0 to size - 1, including -1 from indexOf. performClick runs the
     * tab's click listener, so selection, selectedTabId and any tap-again action all apply, and
     * setPagerTab then jumps to the same page without animation.
     */
    private void selectTab(int index) {
        if (index < 0 || index > tabIcons.size() - 1) {
            return;
        }

        tabViews[index].performClick();
        setPagerTab(index, false);
    }

    public void setChatBadge(int unreadNum) {
        // The count is only applied when the chat tab exists.
        int idx = tabIcons.indexOf(R.drawable.indicator_chat);
        if (idx < 0) {
            return;
        }

        ((UnreadBadge) tabViews[idx]).createIcon(unreadNum);
    }

    /**
     * Sets selection and the pager but not selectedTabId, so tap-again checks still compare
     * against the last tapped tab.
     */
    public void setCurrentTab(int index) {
        for (int i = 0; i < tabIcons.size(); i++) {
            tabViews[i].setSelected(i == index);
        }
        setPagerTab(index, true);
    }

    private void setPagerTab(int index, boolean smooth) {
        viewPager.setCurrentItem(index, smooth);
    }

    void setOverlayView(View view) {
        // Places the given view inside the overlay, above the pager and tab bar.
        indicator.addContentView(view);
    }
}
