package com.elverix.aajachat.business.main.group.list.grid;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * Adapter for a grid of group tiles, each 100dp wide with a height that follows its content.
 */
public class GridGroupAdapter extends RecyclerView.Adapter {
    /** Backing data. */
    private List<GroupBean> groups = Collections.emptyList();

    /** Replaces the adapter content and notifies the grid. */
    public void setGroups(List<GroupBean> groups) {
        // The list is kept as given, not copied, so later changes to it by the caller show up in
        // the grid; null input would fail in getItemCount.
        this.groups = groups;
        // A full refresh rebinds every visible tile, since no per-item difference is computed.
        notifyDataSetChanged();
    }

    /** Creates a view holder with a fixed-width item view. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = new GridGroupItemView(parent.getContext());
        itemView.setLayoutParams(new ViewGroup.LayoutParams(
                ThemeTokens.dimen100dp,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(itemView);
    }

    /** Binds the group summary for the current position. */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder is created with a GridGroupItemView, which is what makes this cast valid.
        GroupBean group = groups.get(position);
        ((GridGroupItemView) holder.itemView).bind(group);
    }

    /** Returns the number of rendered items. */
    @Override
    public int getItemCount() {
        return groups.size();
    }
}
