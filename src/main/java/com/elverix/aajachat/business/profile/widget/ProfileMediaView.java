/*
 * Builds the profile posts section: a Posts title row with an arrow, and under it a row of rounded
 * thumbnails. The media row stays hidden until setMediaData receives a non-empty list, and each
 * image view is created and loaded during that call.
 */
package com.elverix.aajachat.business.profile.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.widget.roundimg.RoundedImageView;

import app.util.DrawableUtils;

import java.util.List;

public class ProfileMediaView extends FrameLayout {
    private static final int IMAGE_SIZE = ThemeTokens.MEDIA_THUMB_SIZE;
    private FrameLayout mediaRow;
    private ProfileTitleItemView postsItem;

    public ProfileMediaView(Context context) {
        super(context);
        initViews();
    }

    private void initMediaRow() {
        this.mediaRow = new FrameLayout(getContext());
        // The row is one thumbnail tall, and its top margin equals the title item's height, which
        // places it directly beneath that item inside this FrameLayout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, IMAGE_SIZE);
        layoutParams.topMargin = ThemeTokens.TITLE_ITEM_HEIGHT;
        layoutParams.leftMargin = ThemeTokens.SPACING_DEFAULT;
        layoutParams.bottomMargin = ThemeTokens.SIZE_SMALL;
        addView(this.mediaRow, layoutParams);
        this.mediaRow.setVisibility(View.GONE);
    }

    private void initPostsItem() {
        this.postsItem = new ProfileTitleItemView(getContext());
        this.postsItem.setBackground(DrawableUtils.createDefaultSelector());
        addView(this.postsItem, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ThemeTokens.TITLE_ITEM_HEIGHT));
        this.postsItem.setText(getResources().getString(R.string.posts));
        this.postsItem.setRightArrowVisibility(View.VISIBLE);
    }

    private void initViews() {
        setBackground(DrawableUtils.createDefaultSelector());
        initPostsItem();
        initMediaRow();
    }

    public void setMediaData(List<String> dataList) {
        // A null or empty list returns without any change, so the row keeps its current
        // visibility.
        if (dataList != null && !dataList.isEmpty()) {
            this.mediaRow.setVisibility(View.VISIBLE);
            for (int i = 0; i < dataList.size(); i++) {
                RoundedImageView imageView = new RoundedImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setCornerRadius(ThemeTokens.CORNER_RADIUS);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(IMAGE_SIZE, IMAGE_SIZE);
                // The row is a FrameLayout, so positions are computed by hand: thumbnail i starts
                // (IMAGE_SIZE + CORNER_RADIUS) * i from the left, which leaves a CORNER_RADIUS gap
                // between thumbnails. The third thumbnail (i = 2) starts at 2 * IMAGE_SIZE + 2 *
                // CORNER_RADIUS.
                layoutParams.leftMargin = (IMAGE_SIZE + ThemeTokens.CORNER_RADIUS) * i;
                this.mediaRow.addView(imageView, layoutParams);
                ImageLoader.load(imageView, dataList.get(i));
            }
        }
    }
}
