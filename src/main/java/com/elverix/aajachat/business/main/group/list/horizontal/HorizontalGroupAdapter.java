package com.elverix.aajachat.business.main.group.list.horizontal;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for a horizontal strip of group cards; every card is created at the same fixed 240dp by
 * 189dp size.
 */
public class HorizontalGroupAdapter extends RecyclerView.Adapter {
    /** Backing data, never null. */
    private List<GroupBean> groups = Collections.emptyList();

    /** Replaces the adapter content and notifies the strip. */
    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    /** Creates a view holder with a fixed-size item view. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder owns its own item view, so rebinding only swaps data and never rebuilds the
        // card layout.
        View itemView = new HorizontalGroupItemView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ThemeTokens.dimen240dp,
                ThemeTokens.dimen189dp));
        return new ItemViewHolder(itemView);
    }

    /** Binds the group summary for the current position. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position comes from getItemCount, so it always falls within the list; the cast assumes
        // every holder was made by onCreateViewHolder.
        GroupBean group = groups.get(position);
        ((HorizontalGroupItemView) holder.itemView).bind(group);
    }

    /** Returns the number of rendered items. */
    @Override
    public int getItemCount() {
        return groups.size();
    }
}
