/*
 * Shows the download list as a RecyclerView of DownloadItemView rows, each bound to one ListItem
 * and the shared edit-mode flag. The list given to setItems is kept by reference and returned by
 * getItems. removeItem changes that same list in place, so the caller and the adapter share the
 * rows. Changes go out as a full refresh, except refreshItem and removeItem, which notify a single
 * position.
 */
package com.elverix.aajachat.business.offlinefile.download;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elverix.aajachat.business.offlinefile.item.DownloadItemView;
import com.elverix.aajachat.common.ui.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the download list, each a DownloadItemView reporting to the owning presenter.
 */
class DownloadListAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final DownloadItemListener listener;
    private List<ListItem> items = new ArrayList<>();
    private boolean editMode = false;

    DownloadListAdapter(DownloadItemListener listener) {
        this.listener = listener;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /** Drops the given rows, e.g. the selection after a batch delete. */
    public void updateItems(List<ListItem> removed) {
        // A new list is built, so the stored list is not changed here. removeAll drops every
        // element that equals one in removed.
        List<ListItem> remaining = new ArrayList<>(items);
        remaining.removeAll(removed);
        setItems(remaining);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Every row is rebound so that each DownloadItemView picks up the new mode.
        notifyDataSetChanged();
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void refreshItem(ListItem item) {
        // indexOf compares with equals, and an item that is not in the list is ignored.
        int position = items.indexOf(item);
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    public void removeItem(ListItem item) {
        int position = items.indexOf(item);
        if (position >= 0) {
            items.remove(position);
            notifyItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read here: every row is a DownloadItemView, whatever its
        // ListItem.viewType.
        DownloadItemView view = new DownloadItemView(parent.getContext(), listener);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        ((DownloadItemView) holder.itemView).bind(items.get(position), editMode);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
