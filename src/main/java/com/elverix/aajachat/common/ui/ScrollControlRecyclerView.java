/*
 * A ViewPager whose swiping can be turned off: with scrollEnabled false it neither intercepts nor
 * handles touches, so gestures pass on unhandled.
 */
package com.elverix.aajachat.common.ui;

import android.content.Context;
import android.view.MotionEvent;
import androidx.viewpager.widget.ViewPager;


public class ScrollControlRecyclerView extends ViewPager {
    private boolean scrollEnabled = true;

    public ScrollControlRecyclerView(Context context) {
        super(context);
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        try {
            // Short-circuits, so the pager sees no event while disabled; an exception from the
            // pager is printed and treated as not intercepting.
            return scrollEnabled && super.onInterceptTouchEvent(e);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return scrollEnabled && super.onTouchEvent(e);
    }

    public void setEnableScroll(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }
}
