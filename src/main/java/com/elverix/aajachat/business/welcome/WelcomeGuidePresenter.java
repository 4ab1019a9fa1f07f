/*
 * Drives the welcome guide. It builds one page per guide image, shows them in a GuidePagerView,
 * and advances them on a 2000 ms timer; after the last page, main opens and the activity finishes.
 * Page selection, drags, and the start and skip callbacks all act on the shared currentPage
 * counter and the timer. Each resume also builds trending and explore presenters and asks each for
 * its next page.
 */
package com.elverix.aajachat.business.welcome;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.aajachat.R;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.main.explore.ExplorePresenter;
import com.elverix.aajachat.business.main.trending.TrendingPresenter;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.navigation.ActivityNavigator;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;
import androidx.viewpager.widget.ViewPager;

class WelcomeGuidePresenter extends BasePresenter implements ViewPager.OnPageChangeListener, GuidePagerView.Listener {

    /**
     * guideImages, titleIds and descIds are read by the same index, so all three arrays need the
     * same length. guideImages.length sets the page and dot count.
     */
    private final int[] guideImages = new int[]{R.drawable.guide_1, R.drawable.guide_2};
    private static final int[] titleIds = {R.string.guide_title_1, R.string.guide_title_2};
    private static final int[] descIds = {R.string.guide_desc_1, R.string.guide_desc_2};
    private GuidePagerView pagerView;
    private int currentPage = 0;
    /**
     * With two images, the first run moves currentPage from 0 to 1 and turns the pager. The next
     * run makes it 2, which is past the last index of 1, so the guide ends.
     */
    private Runnable pageTimer = new Runnable() {
        @Override
        public void run() {
            currentPage++;
            if (currentPage <= guideImages.length - 1) {
                pagerView.setCurrentPage(currentPage);
            } else {
                finishGuide();
            }
        }
    };

    WelcomeGuidePresenter(Context context) {
        super(context);
        initPages();
        startAutoScroll();
    }

    private void startAutoScroll() {
        TaskScheduler.cancel(pageTimer);
        TaskScheduler.schedule(2, pageTimer, 2000L);
    }

    /**
     * The cast requires the context to be an Activity; WelcomeGuideActivity passes itself.
     */
    private void finishGuide() {
        ActivityNavigator.openMain(context);
        ((Activity) context).finish();
    }

    private void initPages() {
        pagerView = new GuidePagerView(context, guideImages.length, this);
        List<View> pages = new ArrayList<>();
        for (int i = 0; i < guideImages.length; i++) {
            GuidePageView pageView = new GuidePageView(context);
            pageView.setTitle(context.getResources().getString(titleIds[i]));
            pageView.setDescription(context.getResources().getString(descIds[i]));
            pageView.setImage(guideImages[i]);
            pages.add(pageView);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(pages);
        pagerView.setAdapter(adapter);
        pagerView.setPageScrollListener(this);
        // Called directly because setting the adapter shows page 0 without an onPageSelected
        // callback. Without it, the indicator state and the first page event would be missing.
        pagerView.updatePageIndicator(0);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        //Nothing
    }

    /**
     * Dragging pauses the timer and idle restarts it, so a manual swipe resets the 2000 ms wait.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        // 拖动时暂停自动翻页，停止后恢复
        if (i == ViewPager.SCROLL_STATE_DRAGGING) {
            TaskScheduler.cancel(pageTimer);
        } else if (i == ViewPager.SCROLL_STATE_IDLE) {
            startAutoScroll();
        }
    }

    @Override
    public void onPageSelected(int i) {
        // Keeping currentPage in step means the timer's next increment continues from a page
        // reached by swiping.
        currentPage = i;
        pagerView.updatePageIndicator(i);
    }

    @Override
    public void onSkip() {
        finishGuide();
    }

    @Override
    public View getView() {
        return pagerView;
    }

    @Override
    public void onStart() {
        finishGuide();
        EventTracker.sendEvent("product_introduction_start");
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Keeps a pending page advance from running once the view is gone.
        TaskScheduler.cancel(pageTimer);
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // This runs on every resume, not only the first.
        initCategoryData();
    }

    private void initCategoryData() {
        TrendingPresenter trendingPresenter = new TrendingPresenter(null);
        trendingPresenter.setCancelled(true);
        trendingPresenter.loadNextPage();
        CategoryBean bean = new CategoryBean();
        bean.categoryName = "Dating&Girl";
        ExplorePresenter datingGirlExplorePresenter = new ExplorePresenter(bean, null);
        datingGirlExplorePresenter.setCancelled(true);
        datingGirlExplorePresenter.loadNextPage();
        // A new bean is made instead of renaming the first one, because the first ExplorePresenter
        // was handed that object.
        bean = new CategoryBean();
        bean.categoryName = "Adult";
        ExplorePresenter adultExplorePresenter = new ExplorePresenter(bean, null);
        adultExplorePresenter.setCancelled(true);
        adultExplorePresenter.loadNextPage();
    }

}
