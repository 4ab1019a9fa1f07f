/*
 * Supplies two tabs, downloads and local files, each backed by a presenter page that is created
 * lazily and cached by its title resource id. Tab 0 gets a DownloadTabPresenter for video, and any
 * other position gets a LocalFilesPage. A page is readied when first created and is resumed at
 * once only if it is the starting tab; later resume and pause come from MyFilesPage through
 * getPageAt. destroyItem calls onViewDestroyed but keeps the page cached, so a later
 * instantiateItem reuses it without readying it again.
 */
package com.elverix.aajachat.business.offlinefile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.aajachat.R;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.offlinefile.browse.LocalFilesPage;
import com.elverix.aajachat.business.offlinefile.download.DownloadTabPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.viewpager.widget.PagerAdapter;

public class OfflineFilesPagerAdapter extends PagerAdapter {

    // Pages are cached by their tab title resource id.
    private Map<Integer, BasePresenter> pageCache = new HashMap<>();
    private Context context;
    private int initialTabPos;
    /**
     * Title resource ids by position; tabTitles.get(i) is also the cache key for position i.
     */
    private List<Integer> tabTitles;

    public OfflineFilesPagerAdapter(Context context, int initialTabPos) {
        this.context = context;
        this.initialTabPos = initialTabPos;
        tabTitles = buildTabTitles();
    }

    private BasePresenter createPage(int pos) {
        BasePresenter retPage;
        if (pos == 0) {
            retPage = new DownloadTabPresenter(context, FileType.TYPE_VIDEO);
        } else {
            retPage = new LocalFilesPage(context);
        }
        return retPage;
    }

    private List buildTabTitles() {
        List titles = new ArrayList();
        titles.add(R.string.downloads);
        titles.add(R.string.local_files);
        return titles;
    }

    @Override
    public int getCount() {
        return tabTitles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read through the application context, not the context passed in.
        return AajaChatApplication.getAppContext().getString(tabTitles.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePresenter page = pageCache.get(tabTitles.get(position));
        if (page == null) {
            page = createPage(position);

            page.onViewReady();
            // Only the starting tab resumes here; other tabs wait for onPageSelected in
            // MyFilesPage.
            if (position == this.initialTabPos) {
                page.onViewResumed();
            }
            pageCache.put(tabTitles.get(position), page);
        }
        View view = pageCache.get(tabTitles.get(position)).getView();
        container.addView(view);
        // The page's view is returned as the item key, which isViewFromObject compares by
        // identity.
        return view;
    }

    BasePresenter getPageAt(int position) {
        // Returns null until the pager has instantiated that position.
        return pageCache.get(tabTitles.get(position));
    }

    public void destroyAllPages() {
        int count = getCount();
        for (int i = 0; i < count; i++) {
            BasePresenter page = getPageAt(i);
            if (page != null) {
                page.onViewDestroyed();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        BasePresenter page = pageCache.get(tabTitles.get(position));
        if (page != null) {
            page.onViewDestroyed();
        }
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }
}
