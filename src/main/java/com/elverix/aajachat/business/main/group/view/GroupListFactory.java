/*
 * Builds horizontal RecyclerViews for group rows. createCarousel wires a GridGroupAdapter, while
 * createDefaultCarousel goes through createRecycler, where a flag picks the adapter. Each list
 * uses NestedRecyclerView so that sideways swipes stay with the list, and each adds an item
 * decoration that puts a leading margin only before the first item and a fixed gap after every
 * item.
 */
package com.elverix.aajachat.business.main.group.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.main.group.list.grid.GridGroupAdapter;
import com.elverix.aajachat.business.main.group.list.horizontal.HorizontalGroupAdapter;
import com.elverix.aajachat.business.main.grouplist.GroupListAdapter;
import com.elverix.aajachat.common.ui.WrapLinearLayoutManager;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

/**
 * 群列表工厂
 */
public class GroupListFactory {

    // ==================== Carousel 轮播（GridGroupAdapter） ====================

    public static RecyclerView createCarousel(Context context) {
        // The nested subclass stops the parent from taking sideways drags away from this list.
        RecyclerView recyclerView = new NestedRecyclerView(context);

        recyclerView.setLayoutManager(new WrapLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Tells RecyclerView that adapter changes never resize the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(new GridGroupAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only adapter position 0 gets the edge margin on its left. With three items, the
                // offsets run edgeMargin+itemSpacing, itemSpacing, itemSpacing.
                outRect.left = parent.getChildAdapterPosition(view) == 0 ? ThemeTokens.edgeMargin : 0;
                outRect.right =ThemeTokens.itemSpacing;
            }
        });
        // With clipping off, children and the last item's trailing spacing can draw into the
        // padding and beyond the bounds.
        recyclerView.setClipToPadding(false);
        recyclerView.setClipChildren(false);

        return recyclerView;
    }

    public static RecyclerView createDefaultCarousel(Context context) {
        // Passing false selects GroupListAdapter.
        return createRecycler(context, false);
    }

    private static RecyclerView createRecycler(Context context, boolean isHorizontal) {
        RecyclerView recyclerView = new NestedRecyclerView(context);

        // The orientation is horizontal whatever the flag says; the flag only picks the adapter.
        recyclerView.setLayoutManager(new WrapLinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(isHorizontal ? new HorizontalGroupAdapter() : new GroupListAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Same first-item-only left margin as the carousel, using the list start margin
                // instead.
                outRect.left = parent.getChildAdapterPosition(view) == 0 ? ThemeTokens.listStartMargin : 0;
                outRect.right = ThemeTokens.spacingSmall;
            }
        });

        return recyclerView;
    }

}
