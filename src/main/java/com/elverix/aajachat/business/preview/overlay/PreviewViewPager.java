/*
 * Wraps a ViewPager2 that fills the frame, opens it on the given position without animation and
 * registers the page callback. It then reaches the pager's inner RecyclerView and adds an item
 * touch listener. On the finger lift, that listener claims a long downward swipe or a short upward
 * drag, taking those gestures away from the page's children.
 */
package com.elverix.aajachat.business.preview.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elverix.aajachat.business.preview.util.SwipeDetector;

public class PreviewViewPager extends FrameLayout {

    private ViewPager2 viewPager;

    private RecyclerView recyclerView;

    public PreviewViewPager(Context context, RecyclerView.Adapter adapter, int pos, ViewPager2.OnPageChangeCallback listener) {
        super(context);
        setupPager(adapter, pos, listener);
    }

    private void setupPager(RecyclerView.Adapter adapter, int pos, ViewPager2.OnPageChangeCallback itemListener) {
        viewPager = new ViewPager2(getContext());
        addView(viewPager, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(pos, false);
        viewPager.registerOnPageChangeCallback(itemListener);
        // Keeps up to three pages on each side of the current one created.
        viewPager.setOffscreenPageLimit(3);
        // Relies on ViewPager2 holding its RecyclerView as a direct child; getRecyclerView returns
        // null otherwise.
        getRecyclerView().addOnItemTouchListener(new RecyclerTouchInterceptor(getContext()));
    }

    private class RecyclerTouchInterceptor extends RecyclerView.SimpleOnItemTouchListener {
        private float downX;
        private float downY;
        private int touchSlop;

        public RecyclerTouchInterceptor(Context context) {
            this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        private boolean isVerticalDrag(MotionEvent event) {
            // Positive only when the finger moved up by more than the touch slop.
            return downY - event.getY() > touchSlop;
        }

        private boolean isHorizontalDrag(MotionEvent event) {
            // Sideways motion counts only beyond twice the slop; e.g. a slop of 24 px needs more
            // than 48 px.
            return Math.abs(event.getX() - downX) > touchSlop * 2;
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = e.getY();
                        downX = e.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Returning true on the lift makes the RecyclerView intercept it, so the
                        // page's children do not get the gesture.
                        if (SwipeDetector.isVerticalSwipe(e, downX, downY)) {
                            return true;
                        }

                        // An upward drag past the slop with little sideways motion is claimed too;
                        // otherwise the case falls into default and defers to the base listener.
                        if (isVerticalDrag(e) && !isHorizontalDrag(e)) {
                            return true;
                        }
                    default:
                        break;
            }

            return super.onInterceptTouchEvent(rv, e);
        }
    }

    public RecyclerView getRecyclerView() {
        // Finds the RecyclerView once and caches it; the result stays null if ViewPager2 has no
        // RecyclerView child.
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
        viewPager.setCurrentItem(pos, false);
    }
}
