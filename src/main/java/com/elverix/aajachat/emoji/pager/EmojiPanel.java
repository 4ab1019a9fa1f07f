/*
 * Presenter for the emoji and GIF panel. It owns the pager adapter and the tab layout that hosts
 * the pager, and passes its own resume and pause calls to whichever page is current. Page
 * selection updates the current page and also stores its index through ChatInputUtils, so the next
 * panel opens on the same tab. The panel starts hidden. adjustHeight resizes it to the saved
 * keyboard height.
 */
package com.elverix.aajachat.emoji.pager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.chat.util.ChatInputUtils;
import com.elverix.widget.widget.KeyboardLayout;

public class EmojiPanel extends BasePresenter implements ViewPager.OnPageChangeListener {

    private EmojiTabLayout tabLayout;
    private EmojiPagerAdapter pagerAdapter;

    /**
     * Index of the page whose lifecycle follows this panel's; it changes only in onPageSelected.
     */
    private int currentPage = 0;

    private int savedHeight = 0;

    public EmojiPanel(Context context, int[] tabIcons, PanelListener listener) {
        super(context);
        pagerAdapter = new EmojiPagerAdapter(
                tabIcons, listener);
        // The panel is passed as the page change listener, so both tab taps and swipes reach
        // onPageSelected.
        tabLayout = new EmojiTabLayout(context, tabIcons, pagerAdapter, this);
        hide();
    }

    @Override
    public View getView() {
        return tabLayout;
    }

    @Override
    public void onViewReady() {
        super.onViewReady();

    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Releasing the pages here ends the lifecycle of every cached page together with the
        // panel's own.
        pagerAdapter.releaseAllPages();
    }

    @Override
    public void onViewResumed() {
        super.onViewResumed();
        // The page is null if the current position was never instantiated.
        BasePresenter page = pagerAdapter.getPage(currentPage);
        if (page != null) {
            page.onViewResumed();
        }
    }

    @Override
    public void onViewPaused() {
        super.onViewPaused();
        BasePresenter page = pagerAdapter.getPage(currentPage);
        if (page != null) {
            page.onViewPaused();
        }
    }

    public int getSavedHeight() {
        return savedHeight;
    }

    public void hide() {
        tabLayout.setVisibility(View.GONE);
    }

    public void show() {
        tabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the layout params only when the height differs from the saved keyboard height, so the
     * panel takes the space the soft keyboard used. The cast requires the tab layout's parent to
     * be a FrameLayout.
     */
    public void adjustHeight() {
        if (
                tabLayout.getLayoutParams().height != KeyboardLayout.getSavedKeyboardHeight(context)) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tabLayout.getLayoutParams();
            params.height = KeyboardLayout.getSavedKeyboardHeight(context);
            tabLayout.setLayoutParams(params);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The old page is paused before currentPage changes, and the new one is resumed after it
        // changes; in the other order the newly selected page would be the one paused. Storing the
        // index makes the adapter and the tab layout start there next time.
        if (pagerAdapter.getPage(currentPage) != null) {
            pagerAdapter.getPage(currentPage).onViewPaused();
        }
        currentPage = position;
        ChatInputUtils.setLastPublishIndex(position);
        if (pagerAdapter.getPage(currentPage) != null) {
            pagerAdapter.getPage(currentPage).onViewResumed();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setSavedHeight(int height) {
        this.savedHeight = height;
    }

    public interface PanelListener extends EmojiPagerAdapter.PageListener {
    }
}
