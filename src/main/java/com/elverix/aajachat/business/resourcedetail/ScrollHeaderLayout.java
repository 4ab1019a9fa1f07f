/*
 * A vertical layout that acts as a nested scrolling parent. It scrolls itself to slide a header
 * off the top before the inner scroll view scrolls. It also measures itself taller by extraHeight,
 * so the scroll view below the header can still fill the screen when the header is scrolled away.
 * refreshLayout, which setHeader also calls, resets both scroll positions and recomputes
 * extraHeight from the header's layout height; it needs a header to be set first. A header that
 * implements OnScrollListener is told each new scroll offset.
 */
package com.elverix.aajachat.business.resourcedetail;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class ScrollHeaderLayout extends LinearLayout implements NestedScrollingParent {

    private View header;
    /**
     * The part of the header that stays visible; the scroll range is the header height minus this
     * value.
     */
    private int maxScrollTop;
    private int extraHeight;
    private View scrollView;

    public ScrollHeaderLayout(Context context) {
        super(context);
        // Both start at 230dp until setMaxScrollTop and refreshLayout change them.
        int headerHeight = ThemeTokens.dimen230dp;
        this.extraHeight = headerHeight;
        this.maxScrollTop = headerHeight;
    }

    // Collapses or expands the header before the nested child scrolls.
    void dispatchScroll(View target, int dy, int[] consumed) {
        // A header no taller than its collapsed height has nothing to slide away.
        if (header == null || scrollView == null || header.getHeight() <= maxScrollTop) {
            return;
        }
        // A positive dy collapses the header until the range is used up. A negative dy expands it
        // only once the inner view cannot scroll further up, so the content returns to its top
        // first.
        boolean canScrollUp = dy > 0 && getScrollY() < header.getHeight() - maxScrollTop;
        boolean canScrollDown = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);

        if (canScrollUp || canScrollDown) {
            // The offset is clamped to 0..range. For example, with header 600, maxScrollTop 200,
            // scrollY 350 and dy 80, the range is 400, so the result is 400.
            int scrollY = Math.max(0, Math.min(getScrollY() + dy, header.getHeight() - maxScrollTop));
            if (getScrollY() == scrollY) {
                return;
            }
            scrollTo(getScrollX(), scrollY);
            consumed[1] = dy;

            if (header instanceof OnScrollListener) {
                ((OnScrollListener) header).onScrolled(getScrollY());
            }
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Adding to the packed MeasureSpec raises its size part while keeping its mode, so the
        // children get extraHeight more room.
        super.onMeasure(widthSpec, heightSpec + extraHeight);
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Below Lollipop, flings are refused here; see also onNestedPreFling.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? false : super.onNestedFling(target, velocityX, velocityY, consumed);
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? false : super.onNestedPreFling(target, velocityX, velocityY);
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // Pre-scroll runs before the child scrolls, so the header gets the scroll distance first.
        dispatchScroll(target, dy, consumed);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only vertical nested scrolls are accepted.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onStopNestedScroll(View target) {
    }

    public void setHeader(View header) {
        this.header = header;
        refreshLayout();
    }

    public void setMaxScrollTop(int maxScrollTop) {
        this.maxScrollTop = maxScrollTop;
    }

    public void setScrollView(View scrollView) {
        this.scrollView = scrollView;
    }

    public interface OnScrollListener {
        void onScrolled(int scrollTop);
    }

    public void refreshLayout() {
        scrollTo(getScrollX(), 0);
        View scrollContent = this.scrollView;
        if (scrollContent != null) {
            scrollContent.scrollTo(scrollContent.getScrollX(), 0);
        }
        // A header whose fixed height equals the collapsed height cannot collapse, so it needs no
        // extra height. Otherwise the extra height is maxScrollTop, reduced by 60dp below Android
        // O.
        if (header.getLayoutParams().height == maxScrollTop) {
            extraHeight = 0;
        } else {
            extraHeight = Build.VERSION.SDK_INT < Build.VERSION_CODES.O
                    ? maxScrollTop - ThemeTokens.dimen60dp
                    : maxScrollTop;
        }
        // The new layout pass makes onMeasure pick up the recomputed extraHeight.
        requestLayout();
    }
}
