/*
 * Shows the collected GIFs in a four-column grid, with an empty-state view underneath when the
 * adapter has no items at construction time. The constructor runs init, which decides on the empty
 * view and then builds the RecyclerView. GifCollectPage calls hideEmptyView once the collection
 * changes. After that, the adapter's own notifications drive the grid.
 */
package com.elverix.aajachat.gif.collect;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

public class GifCollectContainer extends FrameLayout {

    /**
     * Stays null unless the adapter was empty when the container was built, so hideEmptyView must
     * tolerate null.
     */
    private GifCollectEmptyView emptyView;

    public GifCollectContainer(Context context, RecyclerView.Adapter adapter) {
        super(context);

        init(adapter);
    }

    private void init(RecyclerView.Adapter adapter) {
        // Checked before setupGrid so the empty view is added first and sits beneath the grid in
        // the FrameLayout's drawing order.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
        setupGrid(adapter);
    }

    /**
     * Only hides the view and never shows it again, because the collection only grows.
     */
    void hideEmptyView() {
        if (emptyView != null) {
            emptyView.setVisibility(GONE);
        }
    }

    private void setupGrid(RecyclerView.Adapter adapter) {
        RecyclerView gridView = new RecyclerView(getContext());
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        gridView.setLayoutManager(layoutManager);
        gridView.setHasFixedSize(true);
        gridView.setAdapter(adapter);
        // 关闭条目动画
        if (gridView.getItemAnimator() != null) {
            // Zero durations and no change animations make a full notifyDataSetChanged redraw
            // cells in place instead of cross-fading them.
            gridView.getItemAnimator().setAddDuration(0);
            gridView.getItemAnimator().setChangeDuration(0);
            gridView.getItemAnimator().setMoveDuration(0);
            ((SimpleItemAnimator) gridView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        gridView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int dataIndex = parent.getChildAdapterPosition(view);
                // Gives each cell a total horizontal offset of dimen12dp*5/4, split so that all
                // five gaps equal dimen12dp. With dimen12dp = 12 px, column 0 gets left 12 and
                // right 3, and column 1 gets left 9 and right 6, so the gap between them is 3+9 =
                // 12.
                float colorNum = (layoutManager.getSpanCount()
                        - (dataIndex% layoutManager.getSpanCount()))
                        / (float) layoutManager.getSpanCount();
                outRect.left = (int) (ThemeTokens.dimen12dp * colorNum);
                outRect.right = (int) ((ThemeTokens.dimen12dp * (layoutManager.getSpanCount() + 1) / (float) layoutManager.getSpanCount()) - outRect.left);
                // Only the first row gets a top offset, so the space between rows comes from the
                // bottom offsets alone.
                if (dataIndex < layoutManager.getSpanCount()) {
                    outRect.top = ThemeTokens.dimen16dp;
                }
                outRect.bottom = ThemeTokens.dimen16dp;
            }
        });

        addView(gridView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void showEmptyView() {
        emptyView = new GifCollectEmptyView(getContext());
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
