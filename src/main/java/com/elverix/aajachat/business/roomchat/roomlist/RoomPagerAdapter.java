/*
 * Supplies one RoomListPage per tab title to the ViewPager, keeping them in two maps keyed by
 * title. pages holds pages whose views are in use, and recycledPages holds those whose views were
 * destroyed. instantiateItem first reuses a recycled page, then looks in pages, and only then
 * builds a new one, calling onViewReady before use. destroyItem calls onViewDestroyed and files
 * the page in recycledPages; releasePages destroys everything in both maps.
 */
package com.elverix.aajachat.business.roomchat.roomlist;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elverix.aajachat.business.roomchat.roomlist.ui.RoomListPage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.list.BaseListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoomPagerAdapter extends PagerAdapter {

    interface IndexProvider {
        int getCurrentIndex();
    }

    private Map<String, BaseListView> pages;
    private Map<String, BaseListView> recycledPages;
    private List<String> titles;

    private IndexProvider indexProvider;

    RoomPagerAdapter(IndexProvider indexProvider) {
        this.indexProvider = indexProvider;
        pages = new HashMap<>();
        recycledPages = new HashMap<>();
        initTitles();
    }

    private void initTitles() {
        titles = new ArrayList<>();
        // The "My" tab is first only when storage is ready, which shifts every other index by one.
        // The titles are fixed at construction, so getCount does not change afterwards.
        if (UserAccountManager.getInstance().isStorageReady()) {
            titles.add("My");
        }
        titles.add("Hot");
        titles.add("India");
        titles.add("Pakistan");
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    BaseListView getPage(int index) {
        // Returns null for a title with no page; an index outside the title list throws.
        return pages.get(titles.get(index));
    }

    void releasePages() {
        for (BaseListView page : pages.values()) {
            if (page != null) {
                page.onViewDestroyed();
            }
        }
        for (BaseListView page : recycledPages.values()) {
            if (page != null) {
                page.onViewDestroyed();
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseListView page;
        String title = titles.get(position);
        page = recycledPages.get(title);
        // A recycled page gets onViewReady again and moves back into pages.
        if (page != null) {
            page.onViewReady();
            pages.put(title, page);
            recycledPages.remove(title);
        } else {
            page = pages.get(title);
            if (page == null) {
                page = new RoomListPage(container.getContext(), title);
                page.onViewReady();
                pages.put(title, page);
            }
        }
        // Only the page at the selected index is resumed here; other pages wait for
        // onPageSelected.
        if (indexProvider.getCurrentIndex() == position) {
            page.onViewResumed();
        }
        View pageView = page.getContentView();
        container.addView(pageView);
        // The page's own view is returned as the key object, which isViewFromObject compares by
        // identity.
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        String title = titles.get(position);
        BaseListView page = pages.get(title);
        if (page != null) {
            page.onViewDestroyed();
            recycledPages.put(title, page);
        }
        // The key object is the view added in instantiateItem, so it is removed directly.
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
