/*
 * Feeds the wallpaper grid with one header row followed by one image cell per wallpaper string.
 * Positions are shifted by one, so adapter position p shows wallpapers.get(p - 1). The header is a
 * single view instance passed in from outside, and the adapter never binds it. A tapped image
 * passes its string to the WallpaperClickListener.
 */
package com.elverix.aajachat.business.chat.group.wallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.ItemViewHolder;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.widget.ClickImageView;

import java.util.List;

class WallpaperListAdapter extends RecyclerView.Adapter {
    private View headerView;
    private WallpaperClickListener clickListener;
    private List<String> wallpapers;

    public interface WallpaperClickListener {
        void onWallpaperClick(String str);
    }

    WallpaperListAdapter(View view, List<String> list, WallpaperClickListener wallpaperClickListener) {
        this.headerView = view;
        this.wallpapers = list;
        this.clickListener = wallpaperClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        // The view types come from getItemViewType: 1 for the header and 2 for an image. Any other
        // type would wrap a null view.
        if (i == 1) {
            view = this.headerView;
        } else if (i != 2) {
            view = null;
        } else {
            ClickImageView clickImageView = new ClickImageView(viewGroup.getContext());
            clickImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            clickImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.dimen144dp));
            view = clickImageView;
        }
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // Position 0 is the header, wallpapers start at position 1
        if (i != 0) {
            String str = this.wallpapers.get(i - 1);
            ImageView imageView = (ImageView) holder.itemView;
            // override() asks Glide to decode at a reduced size for the thumbnail rather than at
            // full resolution. clearOnDetach releases the request when the cell leaves the window.
            Glide.with(imageView.getContext()).load(str).override(ThemeTokens.dimen100dp).into(imageView).clearOnDetach();
            holder.itemView.setOnClickListener(view -> {
                WallpaperClickListener wallpaperClickListener = this.clickListener;
                if (wallpaperClickListener != null) {
                    wallpaperClickListener.onWallpaperClick(str);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the header, so an empty list still shows the options block.
        return this.wallpapers.size() + 1;
    }

    @Override
    public int getItemViewType(int i) {
        return i == 0 ? 1 : 2;
    }
}
