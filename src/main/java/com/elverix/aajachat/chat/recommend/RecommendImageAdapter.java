/*
 * RecyclerView adapter that shows each GifItem from an ItemSource as a square thumbnail loaded
 * with Glide and forwards taps to OnImageClickListener. The count and the items come from the
 * source on every call, so the adapter holds no copy of the data.
 */
package com.elverix.aajachat.chat.recommend;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.gif.list.GifItem;
import app.network.url.UrlModelFactory;

public class RecommendImageAdapter extends RecyclerView.Adapter {

    /**
     * Read once when the class loads; every item view is this many pixels wide and tall.
     */
    private static final int ITEM_SIZE = ThemeTokens.dimen60dp;
    private ItemSource<GifItem> dataSource;
    private OnImageClickListener listener;

    public RecommendImageAdapter(ItemSource<GifItem> itemSource, OnImageClickListener clickListener) {
        dataSource = itemSource;
        listener = clickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        ImageView imageView = new ImageView(viewGroup.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(ThemeTokens.colorF8F8F8);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ITEM_SIZE, ITEM_SIZE));
        // Every view type gets the same holder, since the viewType argument is not used.
        return new ItemViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final GifItem item = dataSource.getItem(i);
        ImageView imageView =  (ImageView) holder.itemView;
        Glide.with(imageView.getContext())
            .load(UrlModelFactory.toModel(item.thumbnailUrl))
            .error(new ColorDrawable(ThemeTokens.colorE8E8E8))
            .into(imageView)
            .clearOnDetach();
        // A new listener is set on each bind and captures this position's item, so a recycled view
        // reports the item it currently shows.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }

    public interface OnImageClickListener {
        void onItemClick(GifItem gifItem);
    }
}
