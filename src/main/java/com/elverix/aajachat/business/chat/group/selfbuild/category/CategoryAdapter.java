/*
 * Adapts a list of CategoryItem entries to a two-column RecyclerView grid. Each item's viewType
 * picks either the single shared header view (type 1) or a new CategoryItemView card (type 2).
 * Binding routes clicks to the CategorySelectListener, passing true for the header's private card
 * and false for a regular card. setItems replaces the whole list and redraws all rows.
 */
package com.elverix.aajachat.business.chat.group.selfbuild.category;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.business.category.CategoryItem;
import com.elverix.aajachat.business.category.CategoryItemView;
import com.elverix.aajachat.business.category.CategorySelectListener;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

/**
 * 群分类适配器
 */
public class CategoryAdapter extends RecyclerView.Adapter {
    /**
     * Half the screen width left after grid spacing, computed once when the class is loaded; a
     * 1080 px screen with 40 px spacing gives (1080 - 40) / 2 = 520 px per card.
     */
    private static final int itemWidth = (ScreenUtils.getScreenWidth() - ThemeTokens.gridSpacing) / 2;
    private List<CategoryItem> items;
    private View headerView;
    private CategorySelectListener listener;

    CategoryAdapter(List<CategoryItem> items, View headerView, CategorySelectListener listener) {
        this.items = items;
        this.headerView = headerView;
        this.listener = listener;
    }

    void setItems(List<CategoryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        switch (viewType) {
            case 1:
                view = headerView;
                // The same header instance serves every header holder, so it gets full-width,
                // content-high parameters here.
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                break;
            case 2:
                CategoryItemView itemView = new CategoryItemView(parent.getContext());
                view = itemView;
                itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ThemeTokens.dimen88dp));
                break;
            default:
                // An item whose viewType is neither 1 nor 2 fails here, when its holder is
                // created.
                throw new RuntimeException("view type invalid");
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Read for both types, because the header item also carries a category, which the private
        // card's click passes on.
        CategoryItem item = items.get(position);
        switch (viewType) {
            case 1:
                if(holder.itemView instanceof GroupTypeSelector){
                    ((GroupTypeSelector)holder.itemView)
                            .setPrivateItemClick(v -> listener.onCategorySelected(item.category, true));
                }
                break;
            case 2:
                CategoryItemView view = (CategoryItemView) holder.itemView;
                view.bind(item.category);
                // The listener is set on every bind so a recycled view reports the category of the
                // item now bound to it.
                holder.itemView.setOnClickListener(v -> listener.onCategorySelected(item.category, false));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }
}
