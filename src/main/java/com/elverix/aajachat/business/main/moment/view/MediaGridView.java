/*
 * Lays out a post's media thumbnails in a FrameLayout, placing each by absolute margins. bind
 * clears old images and picks a layout by count: a single image sized from its aspect ratio, two
 * or four images in two columns, and any other count in three columns. Each image loads at its
 * cell size, and a tap passes the post id and image URL to the listener's bindText.
 */
package com.elverix.aajachat.business.main.moment.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.ScreenUtils;

import com.elverix.aajachat.business.main.moment.bean.MomentBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;

class MediaGridView extends FrameLayout {
    private static final int screenWidth = ScreenUtils.getScreenWidth();
    /**
     * The gap between cells, used both horizontally and vertically.
     */
    private static final int spacing = ThemeTokens.spacingSmall;
    private MomentItemListener clickListener;

    MediaGridView(Context context, MomentItemListener listener) {
        super(context);
        this.clickListener = listener;
        init();
    }

    private void init() {

    }

    void bind(MomentBean.PostFeed postFeed) {
        removeAllViews();
        if (postFeed.mMediaList == null || postFeed.mMediaList.isEmpty()) {
            return;
        }

        final int imageCount = postFeed.mMediaList.size();
        if (imageCount == 1) {
            int targetWidth = 0;
            int targetHeight = 0;
            // When either dimension is unknown, the image falls back to a square as wide as the
            // padded content area.
            if (postFeed.mMediaList.get(0).mHeight == 0 || postFeed.mMediaList.get(0).mWidth == 0) {
                targetWidth = screenWidth - ThemeTokens.pagePadding * 2;
                targetHeight = targetWidth;
            } else {
                // A wider image gets a fixed 264dp width, and its height ratio is floored at
                // 0.5625; a 2000x500 image has ratio 0.25, raised to 0.5625, which gives a height
                // of about 148dp.
                if (postFeed.mMediaList.get(0).mWidth > postFeed.mMediaList.get(0).mHeight) {
                    targetWidth = ScreenUtils.dpToPx(264);
                    targetHeight = (int) (targetWidth * Math.max((double) postFeed.mMediaList.get(0).mHeight / postFeed.mMediaList.get(0).mWidth, 0.5625));
                } else {
                    // A tall or square image gets a fixed 300dp height, and its width ratio is
                    // floored the same way; a 500x2000 image ends up about 168dp wide.
                    targetHeight = ScreenUtils.dpToPx(300);
                    targetWidth = (int) (targetHeight * Math.max((double) postFeed.mMediaList.get(0).mWidth / postFeed.mMediaList.get(0).mHeight, 0.5625));
                }
            }
            addMediaImage(targetWidth, targetHeight, 0, ThemeTokens.itemMarginTop, postFeed.mPostId, postFeed.mMediaList.get(0).mThumbnail);
        } else if (postFeed.mMediaList.size() == 2 || postFeed.mMediaList.size() == 4) {
            // Two columns share the padded width minus one gap.
            int imageSize = (screenWidth - ThemeTokens.pagePadding * 2 - spacing) / 2;
            for (int i = 0; i < postFeed.mMediaList.size(); i++) {
                // i%2 picks the column and i/2 the row; for i=3 the left margin is
                // imageSize+spacing and the image sits one row down.
                addMediaImage(imageSize, imageSize, i % 2 == 0 ? 0 : imageSize + spacing, (i / 2 == 0) ? ThemeTokens.itemMarginTop : imageSize + ThemeTokens.itemMarginTop + spacing, postFeed.mPostId, postFeed.mMediaList.get(i).mThumbnail);
            }
        } else {
            // Three columns share the padded width minus two gaps; counts of 3, 5 and 6 or more
            // all take this path.
            int imageSize = (screenWidth - ThemeTokens.pagePadding * 2 - spacing * 2) / 3;
            for (int i = 0; i < postFeed.mMediaList.size(); i++) {
                // For i=4 the image goes to column 1, row 1, with left margin imageSize+spacing
                // and top margin itemMarginTop+imageSize+spacing.
                addMediaImage(imageSize, imageSize, (i % 3) * (imageSize + spacing), ThemeTokens.itemMarginTop + (i / 3) * (imageSize + spacing), postFeed.mPostId, postFeed.mMediaList.get(i).mThumbnail);
            }
        }
    }

    private void addMediaImage(final int width, final int height, final int marginLeft, final int marginTop,
                               final String postId, final String imageUrl) {
        ImageView imageView = new ImageView(getContext());
        imageView.setBackgroundColor(ThemeTokens.placeholderColor);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(width, height);
        params.leftMargin = marginLeft;
        params.topMargin = marginTop;
        addView(imageView, params);

        imageView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.bindText(postId, imageUrl);
            }
        });
        // The image is requested at the cell's pixel size.
        ImageLoader.loadResized(imageView, imageUrl, width, height);
    }
}
