/*
 * Presenter for the my-files screen that wires the pager adapter, the layout and the download
 * manager together. It keeps tabPos as the selected tab and forwards resume and pause only to that
 * tab's page, moving them across on each page change. While its view is ready, it listens to
 * download progress and shows the running and paused counts as badges on tabs 0 and 1. Edit mode
 * applies only on tab 0 when its download list is not empty. Select-all and delete act on the
 * current page when it is a DownloadTabPresenter, and every delete ends editing.
 */
package com.elverix.aajachat.business.offlinefile;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offlinefile.download.DownloadTabPresenter;
import com.elverix.aajachat.analytics.EventTracker;
import com.elverix.aajachat.download.DownloadManager2;
import androidx.viewpager.widget.ViewPager;

public class MyFilesPage extends BasePresenter implements ViewPager.OnPageChangeListener, MyFilesLayout.EditModeListener, DownloadManager2.ProgressListener {

    private MyFilesLayout layout;
    private OfflineFilesPagerAdapter pagerAdapter;
    /**
     * Selected tab; starts at the activity's choice and is updated in onPageSelected.
     */
    private int tabPos;

    public MyFilesPage(Context context, int pos) {
        super(context);
        this.tabPos = pos;
        setupViews(context, tabPos);
    }

    private void trackPageShow() {
        EventTracker.sendEvent(tabPos == 0 ? "myfiles_video_show" : "myfiles_picture_show");
    }

    private void setupViews(Context context, int pos) {
        pagerAdapter = new OfflineFilesPagerAdapter(context, pos);
        layout = new MyFilesLayout(context, pagerAdapter, this, this);
        // Opens the pager on the starting tab. The adapter was given the same position, so it
        // resumes only that page when creating it.
        layout.setCurrentTabPos(tabPos);
    }

    @Override
    public View getView() {
        return layout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        // Registered here and removed in onViewDestroyed, so badges update from progress only
        // between those two calls.
        DownloadManager2.getInstance().addProgressListener(this);
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Every cached page gets onViewDestroyed before the progress listener is removed.
        pagerAdapter.destroyAllPages();
        DownloadManager2.getInstance().removeProgressListener(this);
    }

    @Override
    public void onViewResumed() {
        // The page is null until the pager has instantiated that position, hence the checks before
        // forwarding.
        if (pagerAdapter.getPageAt(tabPos) != null) {
            pagerAdapter.getPageAt(tabPos).onViewResumed();
        }
        trackPageShow();
    }

    @Override
    public void onViewPaused() {
        if (pagerAdapter.getPageAt(tabPos) != null) {
            pagerAdapter.getPageAt(tabPos).onViewPaused();
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old tab's page is paused before tabPos changes and the new one is resumed after, so
        // only the visible page stays resumed.
        if (pagerAdapter.getPageAt(tabPos) != null) {
            pagerAdapter.getPageAt(tabPos).onViewPaused();
        }
        tabPos = position;
        BasePresenter page = pagerAdapter.getPageAt(tabPos);
        if (page != null) {
            page.onViewResumed();
        }

        // The action shows on tab 0 unless that page is a DownloadTabPresenter with an empty list.
        // For example, tab 0 with an empty list hides it, and tab 1 always hides it.
        if (tabPos == 0 && (!(page instanceof DownloadTabPresenter) || !((DownloadTabPresenter) page).isListEmpty())) {
            layout.setActionVisible(true);
        } else {
            layout.setActionVisible(false);
        }
        // Selecting a tab clears its badge until the next progress update sets it again.
        layout.setTabBadge(0, position);
        trackPageShow();
    }

    @Override
    public void onProgress(int runningCount, int pausedCount) {
        // The running count badges tab 0 and the paused count badges tab 1; a zero count hides
        // that badge.
        layout.setTabBadge(runningCount, 0);
        layout.setTabBadge(pausedCount, 1);
    }

    @Override
    public void onSelectAllChanged(boolean borderSelected) {
        BasePresenter page = pagerAdapter.getPageAt(tabPos);
        if (page instanceof DownloadTabPresenter) {
            ((DownloadTabPresenter) page).selectAll(borderSelected);
            EventTracker.sendEvent("myfiles_select");
        }
    }

    @Override
    public void onEditModeChanged(boolean isEditMode) {
        // Edit mode only applies on tab 0, whose page is cast to DownloadTabPresenter. An empty
        // list returns before the page or layout is touched.
        int pos = 0;
        if (tabPos != pos) {
            return;
        }
        BasePresenter page = pagerAdapter.getPageAt(pos);
        DownloadTabPresenter downloadPage = (DownloadTabPresenter) page;
        if (downloadPage.isListEmpty()) {
            return;
        }

        downloadPage.setEditMode(isEditMode);
        layout.setDownloadBarVisible(isEditMode);
        // Paging is locked while editing so the selection stays on this page.
        layout.setViewPagerScroll(!isEditMode);
        EventTracker.sendEvent("myfiles_manager");
    }

    @Override
    public void onDeleteClicked() {
        BasePresenter page = pagerAdapter.getPageAt(tabPos);
        if (page instanceof DownloadTabPresenter) {
            DownloadTabPresenter myFilePage = (DownloadTabPresenter) page;
            // If deleting leaves the list empty, the action is hidden as well.
            myFilePage.deleteSelected();
            if (myFilePage.isListEmpty()) {
                layout.setActionVisible(false);
            }
        }

        // Editing ends after any delete: the bar hides and resets, the action shows its normal
        // label and paging is unlocked.
        layout.setDownloadBarVisible(false);
        layout.updateActionText(false);
        layout.setViewPagerScroll(true);
        EventTracker.sendEvent("myfiles_batch_delete");
    }
}
