/*
 * Binds LocalMedia entries to square VideoItemView cells in a RecyclerView and reports each tap,
 * by adapter position, to an OnItemClickListener. setItems replaces the whole list and rebinds
 * every cell.
 */
package com.elverix.aajachat.business.offline.video;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ScreenUtils;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

import java.util.List;

class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static interface OnItemClickListener {
        void onItemClick(int index);
    }

    private List<LocalMedia> items;
    /**
     * A cell side is a third of the screen width after subtracting 16dp. For a 1080 px screen
     * where 16dp is 48 px, that is (1080 - 48) / 3 = 344 px. The field is static and is recomputed
     * in each constructor.
     */
    private static int itemSize = (ScreenUtils.getScreenWidth() - ThemeTokens.dimen16dp) / 3;
    private OnItemClickListener listener;

    public VideoAdapter(List<LocalMedia> list, OnItemClickListener listener) {
        items = list;
        this.listener=listener;
        itemSize = (ScreenUtils.getScreenWidth() - ThemeTokens.dimen16dp) / 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VideoItemView videoItemView = new VideoItemView(parent.getContext());
        videoItemView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new ItemViewHolder(videoItemView);
    }

    void setItems(List<LocalMedia> download) {
        // The list is stored as passed in, and notifyDataSetChanged makes every visible cell
        // rebind.
        items = download;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       LocalMedia download = items.get(position);
        VideoItemView videoItemView = (VideoItemView) holder.itemView;
        videoItemView.bind(download);
        // The click listener is replaced on each bind and carries the position given to that bind,
        // which the page uses as an index into its mediaList.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
