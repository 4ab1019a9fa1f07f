/*
 * Drives the chat room tabs by owning the RoomPagerAdapter and RoomListView. It serves as both the
 * pager's page-change listener and the adapter's source for the selected index. It keeps
 * currentIndex in step with the pager and forwards resume and pause only to the page at that
 * index, so other pages do not receive lifecycle calls from here. On destroy it asks the adapter
 * to destroy every page it holds.
 */
package com.elverix.aajachat.business.roomchat.roomlist;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.list.BaseListView;
import lib.shared.base.util.thread.scheduler.TaskScheduler;

class RoomListPresenter extends BasePresenter
        implements ViewPager.OnPageChangeListener, RoomPagerAdapter.IndexProvider {

    private RoomListView pagerView;
    private RoomPagerAdapter pagerAdapter;
    private int currentIndex = 0;

    RoomListPresenter(Context context) {
        super(context);
        pagerAdapter = new RoomPagerAdapter(this);
        pagerView = new RoomListView(context, pagerAdapter, this);
        // Selects a tab after a delay of 100. When storage is ready, titles start with "My", so
        // index 1 is "Hot"; otherwise index 0 is "Hot". Either way the "Hot" tab opens.
        TaskScheduler.schedule(2, () -> {
            pagerView.setCurrentItem(UserAccountManager.getInstance().isStorageReady() ? 1 : 0);
        }, 100);
    }

    @Override
    public View getContentView() {
        return pagerView;
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        pagerAdapter.releasePages();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // getPage returns null for a page that has not been instantiated yet, hence the check.
        BaseListView page = pagerAdapter.getPage(currentIndex);
        if (page != null) {
            page.onViewResumed();
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        BasePresenter page = pagerAdapter.getPage(currentIndex);
        if (page != null) {
            page.onViewPaused();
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
        BasePresenter page;
        // The old page is paused before currentIndex changes and the new one is resumed after. For
        // example, with storage ready, swiping from 1 to 2 pauses "Hot" and resumes "India".
        page = pagerAdapter.getPage(currentIndex);
        if (page != null) {
            page.onViewPaused();
        }
        // instantiateItem reads this value through getCurrentIndex, so pages created after this
        // point see the new selection.
        currentIndex = position;
        page = pagerAdapter.getPage(currentIndex);
        if (page != null) {
            page.onViewResumed();
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }
}
