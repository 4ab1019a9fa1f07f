/*
 * Feeds the three-column file grid from one flat list of FileItem rows, where viewType 1 is a date
 * header, 2 a file thumbnail and 3 a blank footer. onCreateViewHolder builds the view for each
 * type, and onBindViewHolder fills it from the item at that position. A thumbnail click hands its
 * FileItem to the listener. getViewTypeAt returns the span count that the grid's layout manager
 * asks for.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件的 Adapter
 */
class FileAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(FileItem item);
    }

    private OnItemClickListener listener;

    private int thumbnailSize;

    private List<FileItem> items;

    public FileAdapter(OnItemClickListener listener) {
        // Thumbnail rows are a third of the screen width minus smallSpacing, so cells come out
        // about square; with a width of 1080 and a spacing of 12, each row is 356 pixels high.
        thumbnailSize = (ScreenUtils.getScreenWidth() - ThemeTokens.smallSpacing) / 3;
        this.items = new ArrayList<>();
        this.listener = listener;
    }

    public void setItems(List<FileItem> items) {
        // Stored by reference, so getItems hands back this same list, which the page walks to
        // build its preview list.
        this.items = items;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 2) {
            FileThumbView view = new FileThumbView(parent.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, thumbnailSize);
            view.setLayoutParams(lp);
            return new ItemViewHolder(view);
        } else if (viewType == 1) {
            DateHeaderView view = new DateHeaderView(parent.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dateHeaderHeight);
            view.setLayoutParams(lp);
            return new ItemViewHolder(view);
        } else if (viewType == 3) {
            View view = new View(parent.getContext());
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(), ThemeTokens.footerHeight);
            view.setLayoutParams(lp);
            return new ItemViewHolder(view);
        }

        // Any type other than 1, 2 or 3 is rejected here, so a FileItem built with another
        // viewType crashes when its row is created.
        throw new RuntimeException("view type invalid");
    }

    public List<FileItem> getItems() {
        return items;
    }

    // 返回该位置占用的列数：文件占 1 列，其余占满 3 列
    public int getViewTypeAt(int position) {
        return this.items.get(position).viewType == 2 ? 1 : 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position >= this.items.size()) {
            return;
        }
        View itemView = holder.itemView;
        if (itemView instanceof FileThumbView) {
            FileThumbView thumb = (FileThumbView) itemView;
            FileItem item = this.items.get(position);
            thumb.bindItem(item);
            // The lambda captures this item object, so the listener receives the same instance
            // that is held in the list, and the page compares it by reference.
            itemView.setOnClickListener(v -> {
                listener.onItemClick(item);
            });
        } else if (itemView instanceof DateHeaderView) {
            DateHeaderView header = (DateHeaderView) itemView;
            header.setLabel(this.items.get(position).dateLabel);
        }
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
