/*
 * Presenter for the explore tab. It owns the header view, the category loader and the current
 * pager adapter, and it forwards pause and resume to whichever page is selected. onViewReady
 * starts a cache load. onLoadedMore then builds the pager from that list, or from the built-in
 * categories when it is empty, and calls loadNextPage. onLoaded rebuilds the pager only when the
 * returned list differs from the current one. currentPage and previousPage are shared by the
 * page-change, tab-click and adult-dialog paths, and network callbacks show or hide the offline
 * banner.
 */
package com.elverix.aajachat.business.main.explore2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import app.network.manager.NetworkHelper;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.android.ui.scroll.ScrollHelper;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.category.CategoryData;
import com.elverix.aajachat.business.main.recommend2.DailyRecommendDialogController;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.data.ListCallback;
import com.elverix.aajachat.data.Toggleable;
import com.elverix.aajachat.list.BaseListView;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.analytics3.ExploreGroupTracker;
import com.elverix.aajachat.analytics3.ExploreTabTracker;

import java.util.List;

public class ExploreFragment extends BasePresenter implements ViewPager.OnPageChangeListener,
        ListCallback<CategoryBean>, ExploreHeaderView.TabSelectListener, Toggleable,
        DailyRecommendDialogController.GroupProvider, ExplorePagerAdapter.PagerHost {
    private ExploreHeaderView header;
    /**
     * currentPage is the selected tab index. previousPage is the index held before the last
     * onPageSelected. Both start at 0.
     */
    private int previousPage, currentPage;
    private ExplorePagerAdapter pagerAdapter;
    private DailyRecommendDialogController reporter;

    private CategoryLoader categoryLoader;

    public ExploreFragment(Context context) {
        super(context);
        currentPage = previousPage = 0;
        header = new ExploreHeaderView(context, this);
        reporter = new DailyRecommendDialogController(this);
        categoryLoader = new CategoryLoader(this);
    }

    private AdultDialogReceiver mAdultReceiver;

    /**
     * Handles the local adult-dialog result broadcast. On "deny" the header jumps back to
     * previousPage, undoing the move that onPageSelected just recorded.
     */
    private class AdultDialogReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("adult_dialog_action");
            if ("deny".equals(action)) {
                header.setItem(previousPage);
            }
        }
    }

    private void registerAdultReceiver() {
        mAdultReceiver = new AdultDialogReceiver();
        IntentFilter filter = new IntentFilter("com.elverix.aajachat.adult_dialog_result");
        // The receiver is registered with the application context's LocalBroadcastManager, and
        // onViewDestroyed unregisters it through the same manager.
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(mAdultReceiver, filter);
    }

    private void unregisterAdultReceiver() {
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(mAdultReceiver);
    }

    /**
     * Each call builds a new adapter and a new ViewPager. setPager must run before setupIndicator,
     * because the indicator reads its tab count and titles from the pager's adapter.
     */
    private void setupPager(List<CategoryBean> categories) {
        pagerAdapter = new ExplorePagerAdapter(categories, this);
        header.setPager(pagerAdapter, this);
        header.setupIndicator();
    }

    @Override
    public boolean isToggled() {
        // Returns false on tab 0. On any other tab it switches the header to tab 0 and returns
        // true.
        if (currentPage == 0) {
            return false;
        } else {
            header.setItem(0);
            return true;
        }
    }

    @Override
    public View getView() {
        return header;
    }

    @Override
    public void onViewReady() {
        registerAdultReceiver();
        // Clears the cancel flag that a previous onViewDestroyed set, before loading from cache
        // again.
        categoryLoader.setCancelled(false);
        categoryLoader.loadFromCache();
        NetworkHelper.getInstance().addConnectionListener(lifecycleListener);
        DailyRecommendDialogController.clearShowingFlag();
    }

    @Override
    public void onViewDestroyed() {
        unregisterAdultReceiver();
        categoryLoader.setCancelled(true);

        if (pagerAdapter != null) {
            pagerAdapter.releasePages();
        }
        NetworkHelper.getInstance().removeConnectionListener(lifecycleListener);
    }

    @Override
    public void onViewResumed() {
        ExploreTabTracker.trackTabShow("tab_explore");
        reporter.scheduleLongTimeout();
        // The adapter exists only after the first setupPager, so before any categories arrive only
        // the tracking call and the timer run.
        if (pagerAdapter == null) return;
        BaseListView page = pagerAdapter.getPageAt(currentPage);
        if (page != null) {
            page.onViewResumed();
        }
        // The banner is hidden only when connected and isNetworkAvailable is true; every other
        // combination shows it and logs a banner show event.
        if (NetworkHelper.getInstance().isConnected()
                && NetworkHelper.getInstance().isNetworkAvailable()) {
            header.hideBanner();
        } else {
            header.showBanner();
            EventTracker.offlineBannerShow();
        }
    }

    @Override
    public void onViewPaused() {
        ExploreTabTracker.trackTabClick("tab_explore");
        if (pagerAdapter == null) return;
        BasePresenter page = pagerAdapter.getPageAt(currentPage);
        if (page != null) {
            page.onViewPaused();
        }
        reporter.cancelTimer();
    }

    /**
     * Returns null when there is no adapter yet, when the page at currentPage is not instantiated,
     * or when that page is not a ChatPage.
     */
    public GroupBean getCurrentPageGroup() {
        if (pagerAdapter == null) return null;
        BaseListView page = pagerAdapter.getPageAt(currentPage);
        if (page instanceof ChatPage) {
            return ((ChatPage) page).getGroupBean();
        }
        return null;
    }

    public void selectFirstTab() {
        header.selectFirstTab();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int index) {
        // The outgoing page is paused before the indices change. Example: moving from tab 2 to tab
        // 4 pauses page 2, sets previousPage 2 and currentPage 4, then resumes page 4.
        if (pagerAdapter.getPageAt(currentPage) != null) {
            pagerAdapter.getPageAt(currentPage).onViewPaused();
        }
        previousPage = currentPage;
        currentPage = index;
        reporter.scheduleShortTimeout();
        if (pagerAdapter.getPageAt(currentPage) != null) {
            pagerAdapter.getPageAt(currentPage).onViewResumed();
            View page = pagerAdapter.getPageAt(currentPage).getView();
            // The new page's view is given to the header's scroll helper only when it implements
            // ScrollableContainer; otherwise the previous container stays set.
            if (page instanceof ScrollHelper.ScrollableContainer) {
                header.setScrollableContainer((ScrollHelper.ScrollableContainer) page);
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentPage;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void setHeaderVisible(boolean visible) {
        header.setSearchVisible(visible);
    }

    @Override
    public void onTabClicked(int index) {
        // Only a tap on the already selected tab does anything here: it calls onPageVisible on
        // that page. The header moves the pager after this call, so currentPage still holds the
        // old index at this point.
        if (currentPage == index) {
            ExplorePagerAdapter adapter = pagerAdapter;
            BaseListView bpFragment = adapter.getPageAt(currentPage);
            if (bpFragment instanceof ChatPage) {
                ((ChatPage) bpFragment).onPageVisible();
            }
        }
    }

    /**
     * Each network event posts its banner change through TaskScheduler instead of touching the
     * header inside the callback.
     */
    private NetworkHelper.NetworkCallback lifecycleListener = new NetworkHelper.NetworkCallback() {
        @Override
        public void onBadNetwork() {
            super.onBadNetwork();
            TaskScheduler.schedule(2, () -> header.showBanner());
        }

        @Override
        public void onConnected() {
            super.onConnected();
            TaskScheduler.schedule(2, () -> header.hideBanner());
        }

        @Override
        public void onDisconnected() {
            super.onDisconnected();
            TaskScheduler.schedule(2, () -> header.showBanner());
        }
    };

    @Override
    public void onBannerClick(String categoryName) {
        // The trending room title opens the room list. Any other name is looked up among the
        // adapter's tabs, and a name not found gives -1, which is passed to setItem unchanged.
        if (categoryName.equals(context.getString(R.string.trending_room_chat_title))) {
            ActivityNavigator.openRoomList(context);
        } else {
            int index = pagerAdapter.indexOfTab(categoryName);
            header.setItem(index);
        }
    }

    @Override
    public GroupBean getCurrentGroup() {
        return getCurrentPageGroup();
    }

    @Override
    public void onLoaded(List<CategoryBean> item) {
        // The success event records whether the list was empty. An empty result leaves the current
        // pager untouched.
        ExploreGroupTracker.trackCategorySuccess(item.isEmpty());
        if (item.isEmpty()) {
            return;
        }
        // If current existing categories equal to incoming category,
        // we consider that no category changed.
        boolean changed = true;
        if (pagerAdapter != null) {
            List<CategoryBean> list = pagerAdapter.getCategories();
            // List.equals compares size and then each element's equals in order, so the same
            // categories in a different order still count as a change.
            if (list.equals(item)) {
                changed = false;
            }
        }

        if (changed) {
            if (pagerAdapter != null) {
                // The old pages get onViewDestroyed before setupPager replaces the adapter.
                pagerAdapter.releasePages();
            }

            setupPager(item);
        }
    }

    @Override
    public void onLoadedMore(List<CategoryBean> item) {
        // A non-empty list builds the pager at once. The network is asked next only while
        // isCacheFresh is false.
        if (!item.isEmpty()) {
            setupPager(item);
            // Cached categories are shown first, and the network is queried only while
            // isCacheFresh is false.
            if (!categoryLoader.isCacheFresh()) {
                ExploreGroupTracker.trackCategoryStart();
                categoryLoader.loadNextPage();
            }
        } else {
            // Cache is not exist, just load from local.
            setupPager(CategoryData.buildCategories());
            // Must load from network.
            ExploreGroupTracker.trackCategoryStart();
            categoryLoader.loadNextPage();
        }
    }

    @Override
    public void onError(String errorMsg) {
        // A failed load is only tracked, and the pager keeps whatever it already shows.
        ExploreGroupTracker.trackCategoryFail(errorMsg);
    }

    @Override
    public void onComplete() {

    }

    public void selectCategory(CategoryBean bean) {
        header.selectCategory(bean);
    }
}
