/*
 * Serves a fixed list of prebuilt page views to a ViewPager. Each position's view is added to the
 * container when instantiated, returned as its own key, and removed on destruction, so the views
 * are reused rather than rebuilt.
 */
package com.elverix.aajachat.business.welcome;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import androidx.viewpager.widget.PagerAdapter;

class GuidePagerAdapter extends PagerAdapter {

    private List<View> pages;

    GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }
}
