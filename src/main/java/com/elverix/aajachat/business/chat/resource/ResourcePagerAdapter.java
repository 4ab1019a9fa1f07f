/*
 * Adapter for a three-page resource pager: All, Videos and Pictures. Pages are created lazily in
 * instantiateItem and cached by localized title, so a page that leaves the window is reused with
 * its state kept.
 */
package com.elverix.aajachat.business.chat.resource;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.business.chat.resource.picker.ResourcePickerFragment;

import java.util.HashMap;
import java.util.Map;

public class ResourcePagerAdapter extends PagerAdapter {

    /**
     * Parallel to TAB_TYPES: the same index gives a tab's title and the media type passed to its
     * page.
     */
    private static final int TAB_TITLES[] = new int[]{R.string.all, R.string.videos, R.string.pictures};
    /**
     * Type codes for the three tabs, in the same order as TAB_TITLES.
     */
    private static final int TAB_TYPES[] = new int[]{100, 1, 0};
    /**
     * Keys are the localized title strings; an entry stays after its view is removed.
     */
    private Map<String, ResourcePickerFragment> pageViews = new HashMap<>();
    private String chatId;

    ResourcePagerAdapter(String chatId) {
        this.chatId = chatId;
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return AajaChatApplication.getAppContext().getString(TAB_TITLES[position]);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view itself, so identity is the right check.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ResourcePickerFragment pageView = pageViews.get(TAB_TITLES[position]);
        if (pageView != null) {
            pageView.onViewDestroyed();
        }
        container.removeView((View) object);
    }

    /**
     * Returns null until the page at that position has been instantiated.
     */
    ResourcePickerFragment getPageView(int position) {
        return pageViews.get(AajaChatApplication.getAppContext().getResources().getString(TAB_TITLES[position]));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String title = container.getResources().getString(TAB_TITLES[position]);
        ResourcePickerFragment pageView = pageViews.get(title);
        if (pageView == null) {
            // A new page is set up with onViewReady; it is resumed here only if it is the initial
            // tab, which ResourceSelection fixes at index 1.
            pageView = new ResourcePickerFragment(container.getContext(), chatId, TAB_TYPES[position]);
            pageView.onViewReady();
            if (position == ResourceSelection.getInitialTabIndex()) {
                pageView.onViewResumed();
            }
            pageViews.put(title, pageView);
        }
        View pageContentView = pageView.getView();
        // The cached page's view is added again each time, and that view is returned as the item
        // key.
        container.addView(pageContentView);
        return pageContentView;
    }

}
