/*
 * Gives each grid cell offsets so that columns are spacing apart while every cell loses the same
 * width; rows after the first get spacing above.
 */
package com.elverix.widget.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Equal gaps between the cells of a grid with spanCount columns; no gap along the outer edges.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int spacing;

    public ItemSpacingDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position < 0) {
            return;
        }
        // This takes one span per item and needs spanCount above 0. With 3 columns and spacing 12,
        // the left and right offsets are 0 and 8, 4 and 4, then 8 and 0, so each cell gives up 8
        // and each gap is 12.
        int column = position % spanCount;
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        if (position >= spanCount) {
            outRect.top = spacing;
        }
    }
}
