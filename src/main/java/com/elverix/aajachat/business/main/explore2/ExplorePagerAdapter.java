/*
 * Pager adapter whose first tab is always a synthetic "Trending" entry, followed by the given
 * categories. Pages are keyed by categoryName in two maps. loadedPages holds pages created or
 * revived by instantiateItem. cachedPages records pages passed through destroyItem so that a later
 * instantiateItem can revive them with onViewReady instead of creating a new page. The host's
 * current index decides which new page is resumed, and releasePages destroys every page in both
 * maps.
 */
package com.elverix.aajachat.business.main.explore2;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.elverix.aajachat.business.main.trending.TrendingAdapter;
import com.elverix.aajachat.business.main.trending.TrendingFragment;
import com.elverix.aajachat.common.bean.CategoryBean;
import com.elverix.aajachat.list.BaseListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExplorePagerAdapter extends PagerAdapter {
    private PagerHost host;
    private List<CategoryBean> categories;
    /**
     * Both maps are keyed by categoryName, so tabs that share a name share one page.
     */
    private Map<String, BaseListView> loadedPages, cachedPages;
    private List<CategoryBean> tabs;

    public interface PagerHost extends TrendingAdapter.BannerClickListener {
        int getCurrentIndex();
    }

    ExplorePagerAdapter(List<CategoryBean> categories, PagerHost host) {
        this.categories = categories;
        this.host = host;
        this.loadedPages = new HashMap<>();
        this.cachedPages = new HashMap<>();
        initTabs();
    }

    /**
     * Tab indices are category indices plus one. Example: categories [A, B] give tabs [Trending,
     * A, B], with A at index 1.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        CategoryBean trending = new CategoryBean();
        trending.categoryName = "Trending";
        tabs.add(trending);
        tabs.addAll(categories);
    }

    /**
     * Uses an exact match on the raw name and returns -1 when no tab has it.
     */
    int indexOfTab(String categoryName) {
        for (int i = 0; i < tabs.size(); i++) {
            if (categoryName.equals(tabs.get(i).categoryName)) {
                return i;
            }
        }
        return -1;
    }

    BaseListView getPageAt(int index) {
        // Returns null until at least one page has been put in loadedPages. Otherwise index must
        // lie within tabs, and loadedPages is checked before cachedPages.
        if (tabs.isEmpty() || loadedPages.isEmpty()) return null;
        String key = tabs.get(index).categoryName;
        BaseListView page = loadedPages.get(key);
        if (page == null) {
            page = cachedPages.get(key);
        }
        return page;
    }

    List<CategoryBean> getCategories() {
        return categories;
    }

    /**
     * Calls onViewDestroyed on every non-null page in both maps without clearing them.
     */
    void releasePages() {
        for (BaseListView page : loadedPages.values()) {
            if (page != null) {
                page.onViewDestroyed();
            }
        }
        for (BaseListView page : cachedPages.values()) {
            if (page != null) {
                page.onViewDestroyed();
            }
        }
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseListView page;
        CategoryBean bean = tabs.get(position);
        String key = bean.categoryName;

        // Actually we recycle views
        BaseListView cache = cachedPages.get(key);
        // A page recorded by destroyItem gets onViewReady again and is moved from cachedPages back
        // into loadedPages.
        if (cache != null) {
            cache.onViewReady();
            loadedPages.put(key, cache);
            cachedPages.remove(key);
            page = cache;
        } else {
            page = loadedPages.get(key);
            if (page == null) {
                // The "Trending" key gets a TrendingFragment, with the host as its banner click
                // listener; every other key gets a per-category explore page for that bean.
                if ("Trending".equals(key)) {
                    page = new TrendingFragment(container.getContext(), host);
                } else {
                    page = new com.elverix.aajachat.business.main.explore.ExploreFragment(container.getContext(), bean);
                }
                page.onViewReady();
                loadedPages.put(key, page);
            }
        }

        // Only the page at the host's current index is resumed here; the others are resumed later
        // by page selection.
        if (host.getCurrentIndex() == position) {
            page.onViewResumed();
        }
        View view = page.getView();
        // A reused view may still be attached elsewhere, and ViewGroup.addView throws if the child
        // already has a parent.
        if (view.getParent() != null) {
            ((ViewGroup) (view.getParent())).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Actually we recycle views
        CategoryBean bean = tabs.get(position);
        String key = bean.categoryName;
        BaseListView page = loadedPages.get(key);
        if (page != null) {
            page.onViewDestroyed();
            cachedPages.put(key, page);
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page's view itself, so an identity check is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).categoryName;
    }
}
