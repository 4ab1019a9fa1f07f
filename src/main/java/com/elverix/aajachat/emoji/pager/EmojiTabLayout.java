/*
 * A vertical layout: a row of icon tabs, a divider line, then a pager that fills the remaining
 * space. Tapping a tab highlights it in white, clears the other tabs and moves the pager. A page
 * selected by swiping clicks its matching tab, so both paths end in the same highlight state. Page
 * events are relayed to the given listener. The initial tab and page both come from the last index
 * stored in ChatInputUtils.
 */
package com.elverix.aajachat.emoji.pager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.chat.util.ChatInputUtils;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class EmojiTabLayout extends LinearLayout {

    private ViewPager viewPager;

    private int[] tabIconIds;
    /**
     * One view per icon id, at the same indices as tabIconIds and the pager positions.
     */
    private EmojiIconView[] tabIconViews;


    public EmojiTabLayout(Context context, int[] iconIds, PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener listener) {
        super(context);
        this.tabIconIds = iconIds;
        tabIconViews = new EmojiIconView[iconIds.length];
        setup(pagerAdapter, listener);
    }

    private void setup(PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener listener) {
        // Tabs are built before the pager is attached because the pager's selection callback
        // clicks into tabIconViews, which must already be filled.
        setOrientation(VERTICAL);
        buildTabs();
        addIndicator();
        attachPager(pagerAdapter, listener);
    }

    private void buildTabs() {
        LinearLayout tabLayout = new LinearLayout(getContext());
        tabLayout.setOrientation(HORIZONTAL);
        tabLayout.setBackgroundColor(ThemeTokens.tabBarBackgroundColor);
        addView(tabLayout, LayoutParams.MATCH_PARENT, ThemeTokens.dimen40dp);

        for (int i = 0; i < tabIconIds.length; i++) {
            tabIconViews[i] = new EmojiIconView(getContext(), tabIconIds[i]);
            final int index = i;
            // The initial highlight follows the stored last index; if that index is not below the
            // tab count, no tab starts highlighted.
            int defaultDrawableId = i == ChatInputUtils.getLastPublishIndex() ? Color.WHITE : Color.TRANSPARENT;
            tabIconViews[i].setBackground(
                    TagStyles.leftRightGradient(
                            new int[]{defaultDrawableId, defaultDrawableId},
                            ThemeTokens.cornerRadius));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ThemeTokens.dimen32dp, ThemeTokens.dimen32dp);
            layoutParams.leftMargin = layoutParams.rightMargin = ThemeTokens.tabMargin;
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            tabLayout.addView(tabIconViews[i], layoutParams);

            tabIconViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tab background is rebuilt on each click: white for the clicked index,
                    // transparent for the rest. Both gradient ends use the same color, so the
                    // result is a flat fill with rounded corners.
                    for (int j = 0; j < tabIconIds.length; j++) {
                        int drawableId = j == index ? Color.WHITE : Color.TRANSPARENT;
                        tabIconViews[j].setBackground(
                                TagStyles.leftRightGradient(
                                        new int[]{drawableId, drawableId},
                                        ThemeTokens.cornerRadius));
                    }
                    // When this runs from onPageSelected, the pager is already at this index, so
                    // ViewPager reports no new selection and the tab click and page callback do
                    // not loop.
                    viewPager.setCurrentItem(index);
                }
            });
        }
        tabLayout.setClickable(true); // intercept panel touch event
    }

    private void addIndicator() {
        View indicatorLayout = new View(getContext());
        indicatorLayout.setBackgroundColor(ThemeTokens.dividerColor);
        addView(indicatorLayout, LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
    }

    private void attachPager(PagerAdapter pagerAdapter, final ViewPager.OnPageChangeListener listener) {
        viewPager = new ScrollControlRecyclerView(getContext());
        viewPager.setAdapter(pagerAdapter);
        // A limit equal to the tab count keeps every created page attached instead of destroying
        // it when it scrolls out of range.
        viewPager.setOffscreenPageLimit(tabIconIds.length);
        viewPager.setBackgroundColor(ThemeTokens.pagerBackgroundColor);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
                // Clicking the tab reuses its highlight logic. The position is a valid tab index
                // because EmojiPanel passes the same icon array to the adapter and to this layout.
                tabIconViews[position].performClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
        // Opens on the remembered index.
        viewPager.setCurrentItem(ChatInputUtils.getLastPublishIndex());
        // A zero height with weight 1 lets the pager take all the vertical space left below the
        // tab row and the divider.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1.0f;
        addView(viewPager, layoutParams);
    }
}
