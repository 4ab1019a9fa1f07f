/*
 * Lays out the welcome pager screen: a full-size pager with a bottom start button, a bottom row of
 * page dots, and a top-end skip link over it. The owner supplies the adapter and page-change
 * listener, then calls updatePageIndicator for each shown page. That call swaps the start button
 * in for the dots on the last page, selects the matching dot and sends a page event. Start and
 * skip clicks go straight to the Listener given at construction.
 */
package com.elverix.aajachat.business.welcome;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.DrawableUtils;
import app.util.ViewUtils;
import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.common.ui.ScrollControlRecyclerView;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

import java.util.ArrayList;
import java.util.List;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class GuidePagerView extends RelativeLayout {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private LanguageTextView startButton;
    private List<View> dotViews = new ArrayList<>();
    /**
     * Fixed at construction, this decides how many dots exist and which page index counts as the
     * last.
     */
    private int pageCount;
    private Listener listener;

    public GuidePagerView(Context context, int pageCount, Listener listener) {
        super(context);
        this.pageCount = pageCount;
        this.listener = listener;
        initLayout(pageCount);
    }

    private void addSkipButton() {
        LanguageTextView skipButton = new LanguageTextView(getContext());
        skipButton.setTextById(R.string.skip);
        // setFlags replaces all of the paint's flags, so anti-aliasing has to be turned back on in
        // the next line.
        skipButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        skipButton.getPaint().setAntiAlias(true);
        skipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        skipButton.setTextColor(Color.WHITE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.rightMargin = ThemeTokens.dimen16dp;
        lp.topMargin = ThemeTokens.dimen16dp;
        this.addView(skipButton, lp);
        skipButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                listener.onSkip();

            }
        });
        ViewUtils.expandClickAreaAll(skipButton, ThemeTokens.dimen16dp);
    }

    private void addViewPager() {
        viewPager = new ScrollControlRecyclerView(getContext());
        this.addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The pager is added first so that RelativeLayout draws the start button, dots and skip link
     * over it.
     */
    private void initLayout(int pageCount) {
        addViewPager();
        addStartButton();
        addDots(pageCount);
        addSkipButton();
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setPageScrollListener(ViewPager.OnPageChangeListener listener) {
        // setOnPageChangeListener holds a single listener, so a second call replaces the first.
        viewPager.setOnPageChangeListener(listener);
    }

    private void addStartButton() {
        startButton = new LanguageTextView(getContext());
        startButton.setTextWithString(getResources().getString(R.string.guide_button));
        startButton.setTextColor(Color.WHITE);
        // The one-argument setTextSize uses sp, unlike the dip sizes set on the other labels.
        startButton.setTextSize(16);
        startButton.setGravity(Gravity.CENTER);
        // The button is 206x36dp with 3dp corners and shares the bottom-centre spot with the dots.
        // updatePageIndicator keeps only one of the two visible.
        startButton.setBackground(DrawableUtils.createRoundRectDrawable(ThemeTokens.dimen3dp, Color.parseColor("#66ffffff")));
        LayoutParams lp = new LayoutParams(ThemeTokens.dimen206dp, ThemeTokens.dimen36dp);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = ThemeTokens.dimen20dp;
        this.addView(startButton, lp);
        startButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                listener.onStart();
            }
        });
    }

    private void addDots(int pageCount) {
        dotsLayout = new LinearLayout(getContext());
        dotsLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.bottomMargin = ThemeTokens.dimen32dp;
        this.addView(dotsLayout, lp);
        for (int i = 0; i < pageCount; i++) {
            View dotView = new View(getContext());
            dotView.setBackground(getResources().getDrawable(R.drawable.guide_dot_bg));
            dotViews.add(dotView);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(ThemeTokens.dimen8dp, ThemeTokens.dimen8dp);
            // Every dot but the last gets a 24dp right margin, so the row stays centred. With 2
            // pages, dot 0 gets 24dp and dot 1 gets 0.
            dotLp.rightMargin = i == pageCount - 1 ? 0 : ThemeTokens.dimen24dp;
            dotsLayout.addView(dotView, dotLp);
        }
    }

    public void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    public void updatePageIndicator(int currentPage) {
        // With 2 pages, page 1 shows the start button and hides the dots, and page 0 does the
        // reverse.
        if (currentPage == pageCount - 1) {
            startButton.setVisibility(View.VISIBLE);
            dotsLayout.setVisibility(View.GONE);
        } else {
            startButton.setVisibility(View.GONE);
            dotsLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < dotViews.size(); i++) {
            // Exactly one dot is selected when currentPage is within range. An out-of-range page
            // leaves none selected.
            dotViews.get(i).setSelected(currentPage == i);
        }
        trackPageEvent(currentPage);
    }

    private void trackPageEvent(int currentPage) {
        // Pages 0 and 1 each send their own event, and every higher index sends the third event.
        if (currentPage == 0) {
            EventTracker.sendEvent("product_introduction1");
        } else if (currentPage == 1) {
            EventTracker.sendEvent("product_introduction2");
        } else {
            EventTracker.sendEvent("product_introduction3");
        }
    }

    /**
     * Called from the start button and the skip link respectively.
     */
    public interface Listener {
        void onStart();

        void onSkip();
    }

}
