package com.elverix.widget.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh container. Children added to it are stacked in an inner frame, so it may hold
 * several; the pull target view, when set, decides whether the content is scrolled to its top.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private FrameLayout content;
    private OnRefreshListener refreshListener;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        content = new FrameLayout(context);
        // Added through super, which bypasses the redirect in addView. Children added later, from
        // XML included, land in this frame.
        super.addView(content, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The spinner is added by the super constructor, before the content frame exists.
        if (content == null) {
            super.addView(child, index, params);
        } else {
            content.addView(child, index, params);
        }
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        // Kept so that refresh() can call the listener itself, since setRefreshing(true) does not
        // call it.
        super.setOnRefreshListener(listener);
    }

    public void setPullTargetView(final View target) {
        // Replaces the check on the content frame, so a pull starts only when the target cannot
        // scroll further up.
        setOnChildScrollUpCallback((parent, child) -> target.canScrollVertically(-1));
    }

    public void setArcColor(int color) {
        setColorSchemeColors(color);
    }

    /**
     * Shows the spinner and asks the listener to refresh, as a pull would.
     */
    public void refresh() {
        setRefreshing(true);
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * Drops a refresh in progress and starts a new one.
     */
    public void reset() {
        // The spinner is stopped and started again. The listener is called again even if its
        // earlier refresh has not finished.
        setRefreshing(false);
        refresh();
    }
}
