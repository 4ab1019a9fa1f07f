package com.elverix.aajachat.business.preview.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.preview.util.SwipeDetector;

/**
 * Wraps the pager and hooks its inner RecyclerView so vertical swipes are not taken as page drags.
 */
public class PreviewViewPager extends FrameLayout {

    private b.t.b.f viewPager;

    private RecyclerView recyclerView;

    public PreviewViewPager(Context context, RecyclerView.g adapter, int pos, b.t.b.f.i listener) {
        super(context);
        setupPager(adapter, pos, listener);
    }

    private void setupPager(RecyclerView.g adapter, int pos, b.t.b.f.i itemListener) {
        viewPager = new b.t.b.f(getContext());
        // -1 is MATCH_PARENT for both width and height.
        addView(viewPager, -1, -1);
        viewPager.setAdapter(adapter);
        // Jumps to the start page without animation.
        viewPager.a(pos, false);
        viewPager.a(itemListener);
        // Keeps three pages on each side alive, so nearby images stay loaded.
        viewPager.setOffscreenPageLimit(3);
        // The inner RecyclerView is looked up after the adapter is set.
        getRecyclerView().a(new RecyclerTouchInterceptor(getContext()));
    }

    private class RecyclerTouchInterceptor extends RecyclerView.y {
        private float downX;
        private float downY;
        private int touchSlop;

        public RecyclerTouchInterceptor(Context context) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean isVerticalDrag(MotionEvent event) {
            // Only upward movement past the touch slop counts; downward is left to SwipeDetector.
            return downY - event.getY() > touchSlop;
        }

        private boolean isHorizontalDrag(MotionEvent event) {
            // Horizontal needs twice the slop, so mostly vertical moves win.
            return Math.abs(event.getX() - downX) > touchSlop * 2;
        }

        @Override
        public boolean a(RecyclerView rv, MotionEvent e) {
            switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getY();
                        downX = e.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release a downward swipe or a clear upward drag is intercepted, so
                        // the pager does not treat it as a page change.
                        if (SwipeDetector.isVerticalSwipe(e, downX, downY)) {
                            return true;
                        }

                        if (isVerticalDrag(e) && !isHorizontalDrag(e)) {
                            return true;
                        }
                    // No break above: ACTION_UP that is not intercepted falls through to default.
                    default:
                        break;
            }

            return super.a(rv, e);
        }
    }

    /**
     * Finds the first RecyclerView child once and caches it; returns null if none exists.
     */
    public RecyclerView getRecyclerView() {
        if (recyclerView == null) {
            RecyclerView recyclerView;
            int childCount = viewPager.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View child = viewPager.getChildAt(i);
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                    this.recyclerView = recyclerView;
                    break;
                }
            }
        }
        return this.recyclerView;
    }

    public void setCurrentItem(int pos) {
        viewPager.a(pos, false);
    }
}
