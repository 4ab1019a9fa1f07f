/*
 * Frame that keeps up to four state views in slots 0 loading, 1 error, 2 empty and 3 content,
 * creating each from a StateViewFactory on first use and showing only one. switchState creates,
 * attaches and reveals a slot, and tells the StateListener when a view is first added. The content
 * view is used as a RecyclerView whose adapter ends with a trailing state row. Footer calls post
 * delayed runnables that show or hide that row depending on scroll position.
 */
package com.elverix.aajachat.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class StatusLayout extends FrameLayout implements ListStateView {
    /**
     * Indexed by state: 0 loading, 1 error, 2 empty, 3 content; a slot stays null until that state
     * is first shown.
     */
    View stateViews[] = new View[4];
    StateViewFactory stateCreator;
    StateListener stateListener;

    @Override
    public void showContent(List list, boolean refresh) {
        switchState(3);

        if (refresh) {
            replaceList(list);
        } else {
            appendList(list);
        }
    }

    @Override
    public void showRefreshing(boolean loading) {}

    @Override
    public void showEmpty() {
        switchState(2);
    }

    @Override
    public void showError() {
        switchState(1);
    }


    @Override
    public void hideFooter() {
        // Clearing the flag makes a pending hideEmptyRunnable return early; removing it also ends
        // its repost loop.
        showingEmpty = false;

        removeCallbacks(hideEmptyRunnable);
        this.postDelayed(showEmptyRunnable, 100);
    }

    public View getContentView() {
        return stateViews[3];
    }

    @Override
    public void showLoading() {
        switchState(0);
    }

    @Override
    public void showFooter() {
        // After 100 ms hideEmptyRunnable checks the scroll position, and through isListAtBottom it
        // can make the trailing row visible.
        showingEmpty = true;

        removeCallbacks(showEmptyRunnable);
        this.postDelayed(hideEmptyRunnable, 100);
    }


    @Override
    public boolean isContentEmpty() {
        if (stateViews[3] == null) {
            return true;
        }

        RecyclerView.Adapter adapter = ((RecyclerView) stateViews[3]).getAdapter();

        // One item or fewer counts as empty because the last adapter row is the trailing state
        // row; a count of 1 means no data rows.
        return adapter == null || adapter.getItemCount() <= 1;
    }

    /**
     * Shared by both runnables: true after showFooter, false after hideFooter. Each runnable stops
     * once the flag no longer matches the call that posted it.
     */
    private boolean showingEmpty = false;

    private Runnable hideEmptyRunnable = new Runnable() {
        @Override
        public void run() {
            if (!showingEmpty) {
                return;
            }
            // Reposts every 100 ms only while the list is short of its end and the network is
            // disconnected; otherwise it runs once.
            if (!isListAtBottom()) {
                if (!com.elverix.util.utils.network.NetworkUtils.isConnected(getContext())) {
                    StatusLayout.this.postDelayed(this, 100);
                }
            }

        }
    };

    private Runnable showEmptyRunnable = new Runnable() {
        @Override
        public void run() {
            if (showingEmpty) {
                return;
            }
            // Same loop as above, but isListAtTop hides the trailing row once the last position is
            // visible.
            if (!isListAtTop()) {
                if (!com.elverix.util.utils.network.NetworkUtils.isConnected(getContext())) {
                    StatusLayout.this.postDelayed(this, 100);
                }
            }
        }
    };

    /**
     * True only when the last visible position equals count - 1 and that holder is laid out; a
     * trailing row of type 10000 is hidden on the way. Needs a LinearLayoutManager, since that
     * cast sits outside the try.
     */
    private boolean isListAtTop() {
        RecyclerView recyclerView = (RecyclerView) stateViews[3];
        if (recyclerView == null) {
            return false;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (layoutManager != null && adapter != null) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition != adapter.getItemCount() - 1) {
                return false;
            }

            try {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(adapter.getItemCount() - 1);
                if (holder != null) {
                    // view type 10000 marks the trailing state row
                    if (holder.getItemViewType() == 10000) {
                        holder.itemView.setVisibility(GONE);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Looser than isListAtTop: with 12 items, last visible position 10 or 11 passes and 9 returns
     * false. If the last holder is laid out, a trailing row of type 10000 is made visible before
     * returning true.
     */
    private boolean isListAtBottom() {
        RecyclerView recyclerView = (RecyclerView) stateViews[3];
        if (recyclerView == null) {
            return false;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();

        if (adapter != null && layoutManager != null) {
            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            if (lastVisibleItemPosition < adapter.getItemCount() - 2) {
                return false;
            }

            try {
                RecyclerView.ViewHolder holder = recyclerView.findViewHolderForLayoutPosition(adapter.getItemCount() - 1);
                if (holder != null) {
                    // view type 10000 marks the trailing state row
                    if (holder.getItemViewType() == 10000) {
                        holder.itemView.setVisibility(VISIBLE);
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels pending runnables so none repost while detached; the attach listener in the
        // constructor does the same.
        removeCallbacks(hideEmptyRunnable);
        removeCallbacks(showEmptyRunnable);
    }

    public void setContentConfig(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setContentCreator(StateViewFactory contentCreator) {
        this.stateCreator = contentCreator;
    }

    public StatusLayout(Context context) {
        this(context, null);
    }

    public StatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {

            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                removeCallbacks(hideEmptyRunnable);
                removeCallbacks(showEmptyRunnable);
            }
        });
    }

    private View createStateView(int state) {
        switch (state) {
            case 0:
                return stateCreator.createLoadingView();
            case 1:
                return stateCreator.createErrorView();
            case 2:
                return stateCreator.createEmptyView();
            case 3:
                return stateCreator.createContentView();
        }

        return null;
    }

    private void ensureStateView(int state) {
        if (stateViews[state] != null) {
            return;
        }

        // Without a factory the slot stays null and attachStateView then fails on getParent, so
        // setContentCreator must come before the first show call.
        if (stateCreator != null) {
            stateViews[state] = createStateView(state);
        }
    }

    private void showOnlyState(int stateToShow) {
        for (int i = 0; i < stateViews.length; i++) {
            if (stateViews[i] == null) {
                continue;
            }

            stateViews[i].setVisibility(i == stateToShow ? VISIBLE : GONE);
        }
    }

    private void switchState(int state) {
        // The view must exist before it is attached, and be attached before visibility is set.
        ensureStateView(state);

        attachStateView(state);

        showOnlyState(state);
    }

    private void notifyStateListener(int state) {
        if (stateListener == null) {
            return;
        }

        switch (state) {
            case 0:
                stateListener.onLoadingViewAdded(stateViews[state]);
                break;
            case 1:
                stateListener.onErrorViewAdded(stateViews[state]);
                break;
            case 2:
                stateListener.onEmptyViewAdded(stateViews[state]);
                break;
            case 3:
                stateListener.onContentViewAdded(stateViews[state]);
                break;
        }
    }

    private void attachStateView(int state) {
        // The parent check stops the view being added twice, so the listener hears about each view
        // only once.
        if (stateViews[state].getParent() == null) {
            addView(stateViews[state], FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            notifyStateListener(state);
        }
    }

    /**
     * Only notifies the adapter; the page is expected to be in its data already, followed by one
     * trailing row. A null or empty page does nothing.
     */
    private void appendList(List dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        RecyclerView.Adapter adapter = ((RecyclerView) stateViews[3]).getAdapter();
        if (adapter != null) {
            if (dataList.isEmpty()) {
                adapter.notifyDataSetChanged();
            } else if (adapter.getItemCount() == dataList.size() + 1) {
                adapter.notifyDataSetChanged();
            } else {
                // The range ends before the trailing row: with count 21 and a 10-item page,
                // positions 10 to 19 are announced.
                adapter.notifyItemRangeInserted((adapter.getItemCount() - dataList.size()) - 1, dataList.size());
            }
        }
    }

    private void replaceList(List list) {
        RecyclerView listView = (RecyclerView) stateViews[3];
        // Scrolling first makes the replaced list start at its first row.
        listView.scrollToPosition(0);

        RecyclerView.Adapter adapter = listView.getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
