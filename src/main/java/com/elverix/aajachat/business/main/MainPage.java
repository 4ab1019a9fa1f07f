/*
 * Drives the main screen: it owns the tab layout and the pager adapter, forwards its lifecycle to
 * the visible child page, and reacts to counters, download progress and local broadcasts.
 * onViewReady registers four local broadcast receivers and subscribes to the counter and download
 * listeners; onViewDestroyed destroys the pages and undoes each of those registrations, so the two
 * must stay paired. currentTab is the one record of which page is live: onPageSelected pauses the
 * old page and resumes the new one, and onViewResumed and onViewPaused reach only that page. Page
 * 0 is treated as the chat page and page 1 as the explore page throughout.
 */
package com.elverix.aajachat.business.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import app.prefs.SpUtil;
import lib.shared.base.util.thread.scheduler.TaskScheduler;
import lib.base.ui.toast.ToastUtils;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.main.chatlist.ChatTabPresenter;
import com.elverix.aajachat.business.main.explore2.ExploreFragment;
import com.elverix.aajachat.business.main.momentfeed.MomentUtils;
import com.elverix.aajachat.business.offlinefile.downloadtips.DownloadTipsHelper;
import com.elverix.aajachat.business.wishingtree.unread.WishTreeUnreadCounter;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.user.CounterState;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.notification.NotifyStatus;
import com.elverix.aajachat.crash.CrashReporter;
import com.elverix.aajachat.download.DownloadManager2;
import com.elverix.aajachat.data.Toggleable;
import androidx.viewpager.widget.ViewPager;

public class MainPage extends BasePresenter implements ViewPager.OnPageChangeListener, CounterState.CounterListener , MainPagerAdapter.MainPagerHost, DownloadManager2.ProgressListener {
    /**
     * Index of the page that last received onViewResumed through onPageSelected; it must be
     * updated only there so pause and resume stay balanced.
     */
    private int currentTab = 0;
    private MainTabLayout tabLayout;
    /**
     * Created with this presenter as host and handed to MainTabLayout in the constructor, so both
     * share one set of pages.
     */
    private MainPagerAdapter pagerAdapter = new MainPagerAdapter(this);
    /**
     * Wall-clock time in milliseconds of the back press that showed the exit toast; starts at 0,
     * so the first press on the landing tab always shows the toast.
     */
    private long lastBackPressTime;
    private UpgradeReceiver upgradeReceiver;
    private AccountChangeReceiver accountReceiver;
    private DownloadFinishReceiver downloadReceiver;
    private BlurReceiver blurReceiver;

    MainPage(Context context) {
        super(context);
        // This presenter is passed as the page change listener, so every pager selection calls
        // onPageSelected here.
        tabLayout = new MainTabLayout(context, pagerAdapter, this);
    }

    @Override
    public View getContentView() {
        return tabLayout;
    }

    @Override
    public void onViewReady() {
        registerReceivers();
        CounterState.getInstance().addListener(MainPage.this);
        DownloadManager2.getInstance().addProgressListener(MainPage.this);
    }

    @Override
    public void onViewDestroyed() {
        // Reverses everything onViewReady set up; LocalBroadcastManager keeps a receiver until it
        // is unregistered, and the inner receivers reach into tabLayout.
        pagerAdapter.destroyPages();
        unregisterReceivers();
        CounterState.getInstance().removeListener(MainPage.this);
        DownloadManager2.getInstance().removeProgressListener(MainPage.this);
    }

    @Override
    public boolean isReady() {
        // Ready means the pager currently shows the chat page.
        return tabLayout.isChatTab();
    }

    @Override
    public void onViewResumed() {
        // getPage can return null for a position, so each forward is guarded.
        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewResumed();
        }
        // Re-evaluates the me tab badge on each resume, since its state can change while the
        // screen is paused.
        tabLayout.toggleMeIndicator();
    }

    @Override
    public void onViewPaused() {
        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewPaused();
        }
    }

    GroupBean getGroupBean() {
        // Returns the explore page's current group, or null when page 1 is absent or not an
        // ExploreFragment.
        BasePresenter fragment = pagerAdapter.getPage(1);
        if (fragment instanceof ExploreFragment) {
            return ((ExploreFragment) fragment).getCurrentGroup();
        }
        return null;
    }

    /**
     * Returns true when the press is consumed. Off the landing tab (1 when storage isn't ready,
     * else 0), a page that implements Toggleable and reports isToggled keeps the press with no tab
     * change; any other page is sent back to the landing tab by refreshTabs. On the landing tab,
     * presses at 10000 and 11500 ms are 1500 ms apart, not over 2000, so the second one calls exit
     * and returns false for the caller to handle.
     */
    boolean handleBackPress() {
        if (currentTab != MainPage.getLoginTabIndex()) {
            BasePresenter current = pagerAdapter.getPage(currentTab);
            if (current instanceof Toggleable && ((Toggleable) current).isToggled()) {
                return true;
            }
            refreshTabs();
            return true;
        }

        long now = System.currentTimeMillis();
        // A press more than 2000 ms after the last one only starts a new window and shows the
        // toast.
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            ToastUtils.show(context, "Press again to exit");
            return true;
        }

        CrashReporter.getInstance().exit();
        return false;
    }

    @Override
    public void onPageScrolled(int state, float a2, int arg3) {

    }

    void showChatTab() {
        // Posted 50 ms later, so the switch runs after any pending layout or click work;
        // onPageSelected then moves currentTab, pausing the page left and resuming this one.
        TaskScheduler.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                tabLayout.selectChatTab();
            }
        }, 50);
    }

    @Override
    public void selectTab(int tabId) {
        tabLayout.setCurrentTab(tabId);
    }

    @Override
    public void onPageSelected(int pageId) {
        // The selected page index is published to NotifyStatus before the pages are switched.
        NotifyStatus.foregroundFlag = pageId;
        // Pause the old page before currentTab moves; once it is overwritten there is no way to
        // reach the page being left.
        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewPaused();
        }

        currentTab = pageId;

        if (pagerAdapter.getPage(currentTab) != null) {
            pagerAdapter.getPage(currentTab).onViewResumed();
        }

        // Any page other than me removes the guide that highlightMeTab puts over the me tab.
        hideBlurIfNotMe();
    }

    void showExploreTab() {
        // Same 50 ms deferral as showChatTab, with a null check on the layout.
        TaskScheduler.postDelayed(2, () -> {
            if (tabLayout != null) {
                tabLayout.selectExploreTab();
            }
        }, 50L);
    }

    void openExploreItem(CategoryBean category) {
        // Switches immediately rather than after a delay, so the category is applied to the
        // explore page right away.
        tabLayout.selectExploreTab();
        BasePresenter fragment = pagerAdapter.getPage(1);
        if (fragment instanceof ExploreFragment) {
            ((ExploreFragment) fragment).selectCategory(category);
        }
    }

    void showMeTab() {
        TaskScheduler.postDelayed(2, new Runnable() {
            @Override
            public void run() {
                tabLayout.selectMeTab();
            }
        }, 50);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onProgress(int newGroup, int oldGroup) {
        // The explore header is shown when newGroup + oldGroup is positive: 0 and 0 hide it, 1 and
        // 0 show it.
        tabLayout.toggleMeIndicator();

        BasePresenter fragment = pagerAdapter.getPage(1);
        if (fragment instanceof ExploreFragment) {
            ((ExploreFragment) fragment).setHeaderVisible( (newGroup + oldGroup > 0) );
        }
    }

    @Override
    public void onCountChanged(int unreadChats, int unreadNotifications) {
        // The chat tab badge shows the sum, e.g. 3 chats and 2 notifications give 5, while the
        // chat page itself gets only the notification count.
        tabLayout.setChatBadge(unreadChats + unreadNotifications);

        BasePresenter page = pagerAdapter.getPage(0);
        if (page instanceof ChatTabPresenter) {
            ((ChatTabPresenter) page).updateTabBadge( unreadNotifications );
        }
    }


    private class UpgradeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignored until account storage is ready; then only the me tab badge is re-evaluated.
            if (!UserAccountManager.getInstance().isStorageReady()) {
                return;
            }

            tabLayout.toggleMeIndicator();
        }
    }

    private class AccountChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getStringExtra("account_change_action");
            // Only a logout action does anything: every unread counter and badge is cleared so the
            // next account starts from zero.
            if ("logout".equals(action)) {
                tabLayout.setChatBadge(0);
                CounterState.getInstance().resetAll();
                WishTreeUnreadCounter.getInstance().reset();
                MomentUtils.resetUnread();
                tabLayout.refreshMomentIndicator();
            }
        }
    }

    private class DownloadFinishReceiver extends BroadcastReceiver {

        /**
         * The flag lives in shared preferences, so the me tab guide appears at most once while
         * that stored value stays true.
         */
        private boolean isDownloadGuideShown() {
            return SpUtil.getBoolean(AajaChatApplication.getAppContext(), "is_show_download_guide", false);
        }

        private void setDownloadGuideShown() {
            SpUtil.putBoolean(AajaChatApplication.getAppContext(), "is_show_download_guide", true);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The guide needs storage ready, the flag unset, and the user not already on the me
            // tab; the download tips below are shown on every broadcast regardless.
            if (UserAccountManager.getInstance().isStorageReady()
                    && !isDownloadGuideShown() && !tabLayout.isMeTab()) {
                tabLayout.highlightMeTab();
                setDownloadGuideShown();
            }

            DownloadTipsHelper.show();
        }
    }

    private class BlurReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions other than show and hide leave the overlay unchanged.
            String action = intent.getStringExtra("blur_change_action");
            if ("show_blur".equals(action)) {
                tabLayout.showBlur();
            } else if ("hide_blur".equals(action)) {
                tabLayout.hideBlur();
            }
        }
    }

    @Override
    public void onFinished() {
        // Download completion refreshes the moment tab's count and red point.
        tabLayout.refreshMomentIndicator();
    }

    @Override
    public void onAttach(View view) {
        tabLayout.setOverlayView(view);
    }

    static int getLoginTabIndex() {
        // Landing tab index: explore (1) while account storage isn't ready, chat (0) once it is;
        // MainTabLayout uses it for the initial page and tab selection.
        return !UserAccountManager.getInstance().isStorageReady() ? 1 : 0;
    }

    private void hideBlurIfNotMe() {
        if (tabLayout != null && !tabLayout.isMeTab()) {
            tabLayout.hideIndicator();
        }
    }

    private void registerReceivers() {
        upgradeReceiver = new UpgradeReceiver();
        // Each filter's action must exactly match the action string its senders broadcast, or the
        // receiver never fires.
        IntentFilter upgradeFilter = new IntentFilter("com.vamte.aajachat.upgrade_new_ver");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(upgradeReceiver, upgradeFilter);

        accountReceiver = new AccountChangeReceiver();
        IntentFilter accountFilter = new IntentFilter("com.elverix.aajachat.account_change");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(accountReceiver, accountFilter);

        blurReceiver = new BlurReceiver();
        IntentFilter innerFilter = new IntentFilter("com.elverix.aajachat.change_blur");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(blurReceiver, innerFilter);

        downloadReceiver = new DownloadFinishReceiver();
        IntentFilter filter = new IntentFilter("com.elverix.aajachat.download_finish");
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).registerReceiver(downloadReceiver, filter);
    }

    private void unregisterReceivers() {
        // Uses the instances stored by registerReceivers, so it must follow a matching register
        // call.
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(upgradeReceiver);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(accountReceiver);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(blurReceiver);
        LocalBroadcastManager.getInstance(AajaChatApplication.getAppContext()).unregisterReceiver(downloadReceiver);
    }

    private void refreshTabs() {
        // Returns to the landing tab and resets its page; the tab switch runs 50 ms later, but the
        // page reset runs now, and the casts assume page 0 is ChatTabPresenter and page 1 is
        // ExploreFragment.
        if (UserAccountManager.getInstance().isStorageReady()) {
            showChatTab();
            ((ChatTabPresenter) pagerAdapter.getPage(0)).refreshChatTab();
        } else {
            showExploreTab();
            ((ExploreFragment) pagerAdapter.getPage(1)).selectFirstTab();
        }
    }
}
