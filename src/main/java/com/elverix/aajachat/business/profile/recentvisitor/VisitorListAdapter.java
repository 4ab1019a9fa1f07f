/*
 * Feeds the recent-visitor RecyclerView from an ItemSource, which in this screen is the
 * VisitorListLoader. Each item's type field picks the row: 0 for a date title drawn by
 * VisitorTitleView, 1 for a visitor drawn by VisitorItemView. onCreateViewHolder builds each row
 * in code with a screen-wide, fixed-height layout. onBindViewHolder casts the item at the position
 * to the matching subclass, so an item's type must agree with its class.
 */
package com.elverix.aajachat.business.profile.recentvisitor;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;

import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorItem;
import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorTitleItem;
import com.elverix.aajachat.business.profile.recentvisitor.item.VisitorUserItem;
import com.elverix.aajachat.business.profile.recentvisitor.view.VisitorItemView;
import com.elverix.aajachat.business.profile.recentvisitor.view.VisitorTitleView;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.ItemViewHolder;

/**
 * 最近访客列表适配器
 */
class VisitorListAdapter extends RecyclerView.Adapter {
    /**
     * Read on every count, type and bind call, so the list always reflects the source's current
     * contents.
     */
    private ItemSource<VisitorItem> dataSource;

    VisitorListAdapter(ItemSource<VisitorItem> dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        int height;
        // 0: date title, 1: visitor
        switch (viewType) {
            case 0:
                VisitorTitleView titleView = new VisitorTitleView(parent.getContext());
                height = ThemeTokens.dimen24dp;
                // The width comes from the screen rather than the parent; title rows are 24dp
                // tall.
                titleView.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), height));
                itemView = titleView;
                break;
            case 1:
                VisitorItemView itemView1 = new VisitorItemView(parent.getContext());
                height = ThemeTokens.dimen52dp;
                // Visitor rows are 52dp tall.
                itemView1.setLayoutParams(new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), height));
                itemView = itemView1;
                break;
            default:
                // Any type other than 0 or 1 fails here, before any bind can happen.
                throw new RuntimeException("view type invalid " + viewType);
        }
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is read again from the source, so the cast below matches the holder that was
        // created for this position.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                VisitorTitleItem titleItem = (VisitorTitleItem) dataSource.getItem(position);
                VisitorTitleView titleView = (VisitorTitleView) holder.itemView;
                titleView.setTitle(titleItem.title);
                break;
            case 1:
                VisitorUserItem userItem = (VisitorUserItem) dataSource.getItem(position);
                VisitorItemView userView = (VisitorItemView) holder.itemView;
                userView.bind(userItem);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates to the item's own type field; VisitorListLoader sets it through the title and
        // user item classes.
        return dataSource.getItem(position).type;
    }
}
