/*
 * Binds an ItemSource of GIFs to square ImageView cells. Glide loads each thumbnail, and the
 * adapter reports clicks to the listener. The same adapter serves both the collected-GIF grid and
 * the category grids.
 */
package com.elverix.aajachat.gif.list;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.data.ItemSource;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import app.network.url.UrlModelFactory;
import app.util.ScreenUtils;
import com.bumptech.glide.Glide;

public class GifListAdapter extends RecyclerView.Adapter {
    // 屏幕宽度内, 一行放4张图片, 共5个间距
    private static final int itemSize = (ScreenUtils.getScreenWidth() - ThemeTokens.dimen12dp * 5) / 4;

    /**
     * Positions and counts come only from this source. The adapter keeps no copy of its own.
     */
    private ItemSource<GifItem> dataSource;
    private OnGifClickListener listener;

    public GifListAdapter(ItemSource<GifItem> dataSource, OnGifClickListener listener) {
        this.dataSource = dataSource;
        this.listener = listener;
    }

    public interface OnGifClickListener {
        /**
         * GIF 被点击时的回调.
         * @param data 正在被点击的图片
         */
        void onGifClick(GifItem data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(ThemeTokens.colorF8F8F8);
        // With a 1080 px screen and dimen12dp = 36 px, each cell is (1080 - 180) / 4 = 225 px
        // square. This size is fixed once when the class loads.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(itemSize, itemSize));
        return new ItemViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GifItem item = dataSource.getItem(position);

        // Every holder's itemView is the ImageView built in onCreateViewHolder.
        final ImageView image = (ImageView) (holder.itemView);

        ((RequestBuilder) Glide.with(image.getContext())
                .load(UrlModelFactory.toModel(item.thumbnailUrl))
                .error(new ColorDrawable(ThemeTokens.colorE8E8E8)))
                .into(image)
                .clearOnDetach();

        // The click listener is replaced on each bind, so a recycled cell reports the item it
        // currently shows. It calls listener without a null check, so listener must not be null.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onGifClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSource.getCount();
    }
}
