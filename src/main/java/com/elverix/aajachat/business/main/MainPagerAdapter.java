/*
 * Supplies the four main tab pages to a ViewPager. Each presenter is created lazily when the pager
 * first needs its position and torn down when the pager drops it. Presenters are cached by
 * position in a list pre-filled with nulls, so a null slot means the page must be created. The
 * host is passed to the chat and moment pages for navigation and view attachment callbacks.
 */
package com.elverix.aajachat.business.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

import com.elverix.aajachat.base.BasePresenter;
import com.elverix.aajachat.business.main.chatlist.ChatTabPresenter;
import com.elverix.aajachat.business.main.momentfeed.AbstractMomentFragment;
import com.elverix.aajachat.business.main.momentfeed.MomentFragment;
import com.elverix.aajachat.business.main.explore2.ExploreFragment;
import com.elverix.aajachat.business.main.profile.ProfilePresenter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends PagerAdapter {

    interface MainPagerHost extends MainNavigator, AbstractMomentFragment.ViewAttachListener {

    }

    private List<BasePresenter> pages;
    private MainPagerHost host;

    MainPagerAdapter(MainPagerHost host) {
        this.host = host;
        initPages();
    }

    /**
     * A new page gets onViewReady, plus onViewResumed when it sits at the login tab index, before
     * it is cached; an existing page is returned without these calls.
     */
    private BasePresenter getOrCreatePage(Context context, int position) {
        BasePresenter page = getPage(position);
        if (page == null) {
            page = createPage(context, position);
            page.onViewReady();
            if(position == MainPage.getLoginTabIndex()){
                page.onViewResumed();
            }
            pages.set(position, page);
        }
        return page;
    }

    private void initPages() {
        pages = new ArrayList<>();
        // Filling with nulls gives the list the size from getCount, which the set calls in
        // getOrCreatePage and destroyItem rely on.
        for (int i = 0; i < getCount(); i++) {
            pages.add(null);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page's view itself, so an identity comparison is enough.
        return view == obj;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePresenter page = getOrCreatePage(container.getContext(), position);
        View view = page.getView();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    BasePresenter getPage(int position) {
        return pages.get(position);
    }

    /**
     * Calls onViewDestroyed on every live page but leaves the slots filled.
     */
    public void destroyPages() {
        for(BasePresenter page : pages){
            if(null != page){
                page.onViewDestroyed();
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        if(null != pages.get(position)){
            pages.get(position).onViewDestroyed();
            // Clearing the slot makes the pager's next instantiateItem for this position build a
            // fresh presenter.
            pages.set(position, null);
        }
    }

    private BasePresenter createPage(Context context, int position) {
        BasePresenter page;
        switch (position) {
            case 0: {
                page = new ChatTabPresenter(context, host);
                break;
            }
            case 1: {
                page = new ExploreFragment(context);
                break;
            }
            case 2: {
                page = new MomentFragment(context, host);
                break;
            }
            case 3: {
                page = new ProfilePresenter(context);
                break;
            }
            // Only positions 0 to 3 are valid, matching getCount.
            default:
                throw new RuntimeException("position invalid when login");
        }
        return page;
    }
}
