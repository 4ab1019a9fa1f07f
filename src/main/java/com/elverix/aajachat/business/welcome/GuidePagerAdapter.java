package com.elverix.aajachat.business.welcome;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of prebuilt page views; each page is its own key object.
 */
class GuidePagerAdapter extends b.s.a.a_2 {

    private List<View> pages;

    GuidePagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int a() {
        return pages.size();
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The page is removed from the container here and added back in the method below.
        container.removeView(pages.get(position));
    }

    @Override
    public Object a(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean a(View view, Object object) {
        // Works because the object returned for a position is the page view itself.
        return view == object;
    }
}
