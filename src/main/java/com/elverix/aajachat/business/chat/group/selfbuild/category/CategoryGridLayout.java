/*
 * Builds a category screen as a FrameLayout with a title bar 44dp high at the top and a white
 * two-column RecyclerView starting 50dp from the top. Subclasses supply the title text and an
 * optional header view, and both are requested from the constructor, before subclass field
 * initializers run. The grid starts empty and shows rows once setCategories hands a list to the
 * adapter. Span sizes and item offsets both branch on whether getHeaderView returns null, so its
 * answer must not change.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.category.CategoryItem;
import com.elverix.aajachat.business.category.CategorySelectListener;
import com.elverix.aajachat.common.ui.TitleBar;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.Collections;
import java.util.List;

public abstract class CategoryGridLayout extends FrameLayout {

    private RecyclerView recyclerView;
    private TitleBar titleView;
    private CategorySelectListener listener;
    private CategoryAdapter adapter;

    public CategoryGridLayout(Context context, CategorySelectListener listener) {
        super(context);
        this.listener = listener;
        init();
    }

    private void initTitle() {
        titleView = new TitleBar(getContext());
        titleView.setTitleText(getTitleText());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen44dp);
        addView(titleView, params);
    }

    private void initRecycler() {
        recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(Color.WHITE);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // the header occupies the whole row
                View headerView = getHeaderView();
                // Only position 0 can be the header, and only when a header exists; it then takes
                // every span, 2 of 2 here.
                if (headerView != null && position == 0) {
                    return layoutManager.getSpanCount();
                }
                return 1;
            }
        });
        // The empty list keeps the item count at zero until setCategories supplies real rows.
        adapter = new CategoryAdapter(Collections.EMPTY_LIST, getHeaderView(), listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int itemViewType = adapter.getItemViewType(position);
                // The header takes no offsets and spans the full width.
                if (itemViewType == 1) {
                    return;
                }
                // Shifts positions so the first card is always odd: with a header the cards are at
                // 1, 2, 3; without one, position 0 counts as 1.
                int actualPosition = getHeaderView() == null ? position + 1 : position;
                // Odd cards form the left column, with 16dp on the outer left; even cards form the
                // right column, with 8dp on the inner side and 16dp on the outer right. For
                // example, with a header, positions 1 and 2 share a row.
                if (actualPosition % 2 == 1) {
                    outRect.left = ThemeTokens.dimen16dp;
                } else {
                    outRect.left = ThemeTokens.dimen8dp;
                    outRect.right = ThemeTokens.dimen16dp;
                }
                outRect.bottom = ThemeTokens.dimen8dp;
            }
        });
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Places the grid below the 44dp title bar.
        params.topMargin = ThemeTokens.dimen50dp;
        addView(recyclerView, params);
    }

    private void init() {
        initTitle();
        initRecycler();
    }

    public void setCategories(List<CategoryItem> categories) {
        adapter.setItems(categories);
    }


    abstract public View getHeaderView();

    abstract public String getTitleText();
}
