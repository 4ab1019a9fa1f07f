/*
 * Builds the my-files screen in code: a title bar with an edit toggle, then a white frame stacking
 * a tab indicator, a divider, the paging view and a hidden selection bar pinned to the bottom. The
 * paging view takes the pager adapter and page-change listener passed in, and the indicator reads
 * its tab count and titles from that same adapter. Tapping the toggle flips the local editMode
 * flag and reports it to the EditModeListener, which is also handed to the selection bar. Tab
 * title views are kept in tabViews so badge counts can be set by position later.
 */
package com.elverix.aajachat.business.offlinefile;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.business.offlinefile.download.SelectionBar;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.widget.ClickTextView;

import java.util.ArrayList;
import java.util.List;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class MyFilesLayout extends LinearLayout {

    private FrameLayout container;
    private ScrollControlRecyclerView viewPager;
    private LanguageTextView actionText;
    private SelectionBar downloadBar;
    /**
     * Flipped only by the action text's click handler.
     */
    private boolean editMode = false;
    /**
     * Filled by the navigator adapter as it creates each tab title, indexed by tab position.
     */
    private List<TabTitleView> tabViews = new ArrayList<>();
    /**
     * Receives edit toggles and is also given to the selection bar as its SelectionBar.Listener.
     */
    private MyFilesLayout.EditModeListener listener;

    public MyFilesLayout(Context context, PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener, MyFilesLayout.EditModeListener listener) {
        super(context);
        this.listener = listener;
        // The listener is stored before initLayout because the selection bar is built with it and
        // the toggle's click handler calls it.
        initLayout(pagerAdapter, pageChangeListener);
    }

    public void setCurrentTabPos(int pos) {
        viewPager.setCurrentItem(pos);
    }

    /**
     * Passing false also makes tab taps do nothing, since the title click handlers check
     * isScrollEnabled.
     */
    public void setViewPagerScroll(boolean isScrollable) {
        viewPager.setEnableScroll(isScrollable);
    }

    /**
     * Order matters. The container must exist before the pager, indicator and bar are added to it.
     * The pager must exist before the indicator, whose adapter reads viewPager's adapter and which
     * ViewPagerHelper binds to it. Within the frame, later children draw over earlier ones.
     */
    private void initLayout(PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener) {
        setOrientation(LinearLayout.VERTICAL);
        addTitleBar();
        container = createContainer();
        setupPager(pagerAdapter, pageChangeListener);
        setupIndicator();
        setupDownloadBar();
    }

    private void addTitleBar() {
        TitleBar titleBar = new TitleBar(getContext());
        titleBar.setTitleText(getResources().getString(R.string.my_files));
        // The title bar spans the full width at the theme's title bar height, above the container.
        addView(titleBar, LayoutParams.MATCH_PARENT, ThemeTokens.titleBarHeight);

        actionText = new ClickTextView(getContext());
        actionText.setGravity(Gravity.CENTER_VERTICAL);
        actionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        actionText.setTextColor(ThemeTokens.actionTextColor);
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips and reports the new state; the listener decides whether the page actually
                // enters edit mode.
                editMode = !editMode;
                updateActionText(editMode);
                listener.onEditModeChanged(editMode);
            }
        });

        // The action text is right-aligned and vertically centred in the title bar, inset by the
        // theme's action margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = ThemeTokens.actionRightMargin;
        titleBar.addView(actionText, layoutParams);

        // Sets the initial text and icon for editMode false, which is the download manager label.
        updateActionText(editMode);
    }

    /**
     * While editing, this shows the cancel label and icon; otherwise it shows the download manager
     * label and icon. The icon goes on the start side, so it follows layout direction.
     */
    public void updateActionText(boolean isEditMode) {
        actionText.setText(getResources().getString(isEditMode ? R.string.cancel : R.string.download_manager));
        Drawable editModeDrawable = getResources().getDrawable(isEditMode ? R.drawable.download_manager_cancel : R.drawable.download_manager);
        actionText.setCompoundDrawablePadding(ThemeTokens.drawablePadding);
        actionText.setCompoundDrawablesRelativeWithIntrinsicBounds(editModeDrawable, null, null, null);
    }

    private void setupPager(PagerAdapter pagerAdapter, ViewPager.OnPageChangeListener pageChangeListener) {
        viewPager = new ScrollControlRecyclerView(getContext());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        // A limit of 2 keeps both tabs of the two-tab adapter instantiated, so swiping between
        // them does not destroy and recreate pages.
        viewPager.setOffscreenPageLimit(2);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A top margin equal to the tab bar height places the pages below the indicator that
        // shares this frame.
        p.topMargin = ThemeTokens.tabBarHeight;
        container.addView(viewPager, p);
    }

    private void setupIndicator() {
        MagicIndicator magicIndicator = new MagicIndicator(getContext());
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles over the full width, and each gets equal share through
        // the weight of 1 from getTitleWeight.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return viewPager.getAdapter().getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title is a TabTitleView built from the pager adapter's page title, so
                // getPageTitle must not return null for any position.
                TabTitleView simplePagerTitleView = new TabTitleView(context, viewPager.getAdapter().getPageTitle(index).toString());
                simplePagerTitleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tab taps switch pages only while scrolling is enabled, so tabs stay
                        // locked while MyFilesPage has edit mode on.
                        if (viewPager.isScrollEnabled()) {
                            viewPager.setCurrentItem(index);
                        }
                    }
                });
                // Stored at its own index so setTabBadge can find it by position. add(index, ...)
                // expects titles to be created in order from 0.
                tabViews.add(index, simplePagerTitleView);
                return simplePagerTitleView;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setYOffset(0F);
                // Mode 2 is the library's exact-width mode, so the line width set below decides
                // the line's length instead of the title's width.
                indicator.setMode(2);
                indicator.setLineHeight(ThemeTokens.smallSpacing);
                indicator.setLineWidth(ThemeTokens.indicatorLineWidth);
                indicator.setRoundRadius(ThemeTokens.lineThickness);
                indicator.setColors(ThemeTokens.accentColor);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Links the indicator to page scroll and selection events, so the line and title colours
        // follow swipes and page changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);

        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.tabBarHeight);
        container.addView(magicIndicator, p);

        View line = new View(getContext());
        line.setBackgroundColor(getContext().getResources().getColor(R.color.color_line));
        FrameLayout.LayoutParams lineP = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.lineThickness);
        // The divider sits at the theme's divider offset from the frame's top and is drawn over
        // the indicator because it is added after it.
        lineP.topMargin = ThemeTokens.dividerTopMargin;
        container.addView(line, lineP);
    }

    private FrameLayout createContainer() {
        FrameLayout container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.WHITE);
        // Match-parent in both directions so the frame fills the space left under the title bar.
        addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    private void setupDownloadBar() {
        // The selection bar reports to the same listener, which is why EditModeListener extends
        // SelectionBar.Listener.
        downloadBar = new SelectionBar(getContext(), listener);
        downloadBar.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.bottomBarHeight);
        // Pinned to the bottom edge over the pages and hidden until edit mode shows it.
        p.gravity = Gravity.BOTTOM;
        container.addView(downloadBar, p);
        downloadBar.setVisibility(GONE);
    }

    /**
     * Showing leaves the bar as it is; hiding also calls its reset.
     */
    public void setDownloadBarVisible(boolean editMode) {
        downloadBar.setVisibility(editMode ? VISIBLE : GONE);
        if (!editMode) {
            downloadBar.reset();
        }
    }

    public void setActionVisible(boolean isActionVisible) {
        actionText.setVisibility(isActionVisible ? VISIBLE : GONE);
    }

    /**
     * Positions beyond the titles created so far are ignored, so a badge for tab 1 before the
     * navigator has built two titles does nothing. The count itself is handled by TabTitleView,
     * which hides the badge for 0 or less.
     */
    public void setTabBadge(int count, int tabPos) {
        if (tabPos < tabViews.size()) {
            tabViews.get(tabPos).setBadgeCount(count);
        }
    }

    /**
     * One listener covers both the title bar toggle and the selection bar's callbacks.
     */
    public interface EditModeListener extends SelectionBar.Listener {

        void onEditModeChanged(boolean isEditMode);
    }
}
