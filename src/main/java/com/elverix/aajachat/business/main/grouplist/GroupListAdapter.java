/*
 * Feeds a RecyclerView with groups, each shown as a GroupItemView. It starts with an empty list,
 * so it shows nothing until setGroups is called.
 */
package com.elverix.aajachat.business.main.grouplist;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.ui.ItemViewHolder;

import java.util.Collections;
import java.util.List;

public class GroupListAdapter extends RecyclerView.Adapter {

    private List<GroupBean> groups = Collections.emptyList();

    /**
     * Keeps the given list as is, without copying it; it must not be null, since getItemCount
     * reads its size.
     */
    public void setGroups(List<GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new GroupItemView(parent.getContext()));
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates GroupItemView items.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((GroupItemView) holder.itemView).bind(groups.get(position));
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
