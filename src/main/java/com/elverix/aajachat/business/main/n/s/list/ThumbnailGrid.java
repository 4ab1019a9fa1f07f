/*
 * Preview strip for one media group: one horizontal row of at most four square thumbnails,
 * followed by a divider. bindItems clears the row and adds a cell for each of the first four
 * items, loading each image from its source path. Every cell except the overflow cell shows a play
 * icon. A tap reports the source type, the cell index and whether it was the overflow cell to the
 * listener given at construction. When there are more than four items, the fourth cell is dimmed
 * and shows a count instead of the icon.
 */
package com.elverix.aajachat.business.main.n.s.list;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aajachat.R;
import com.elverix.aajachat.business.offline.video.LocalMedia;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.roundimg.RoundedImageView;

import app.util.ScreenUtils;

import java.util.List;

class ThumbnailGrid extends LinearLayout {
    /**
     * Computed once when the class loads: the screen width minus 56dp of margins, split into four
     * equal cells.
     */
    private static final int thumbnailSize = (ScreenUtils.getScreenWidth() - ThemeTokens.dimen56dp) / 4;

    private ThumbnailClickListener clickListener;

    private LinearLayout thumbRow;

    ThumbnailGrid(Context context, ThumbnailClickListener listener) {
        super(context);
        clickListener = listener;
        initLayout();
    }

    private void initLayout() {
        setOrientation(LinearLayout.VERTICAL);
        thumbRow = new LinearLayout(getContext());
        thumbRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.topMargin = params.leftMargin = ThemeTokens.dimen8dp;

        addView(thumbRow, params);
        addDivider();
    }

    public void bindItems(int sourceType, List<LocalMedia> items) {
        thumbRow.removeAllViews();
        int maxShowCount = 4;
        // Stops after four items; an empty list leaves the row empty.
        for (int i = 0; i < items.size() && i < maxShowCount; ++i) {
            String sourcePath = items.get(i).getSourcePath();
            addThumbnail(sourceType, sourcePath, i, items.size());
        }
    }

    private void addThumbnail(int sourceType, String srcPath, int index, int totalSize) {
        final FrameLayout layout = new FrameLayout(getContext());
        LayoutParams params = new LayoutParams(thumbnailSize, thumbnailSize);
        params.leftMargin = ThemeTokens.dimen8dp;
        params.bottomMargin = ThemeTokens.dimen20dp;
        thumbRow.addView(layout, params);

        final RoundedImageView thumb = new RoundedImageView(getContext());
        thumb.setCornerRadius(ThemeTokens.dimen4dp);
        thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumb.setBackgroundColor(ThemeTokens.colorF1F1F1);
        layout.addView(thumb, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        ImageLoader.load(thumb, srcPath);
        // With 7 items, cell index 3 shows +4, since the count covers items 3 to 6, including the
        // one under the label. With exactly 4 items, no cell gets a label.
        int maxShowCount = 4;
        // the last visible cell shows how many items are hidden behind it
        if (totalSize > maxShowCount && index == maxShowCount - 1) {
            TextView tv = TextViewFactory.createTextView(getContext(), Color.WHITE, 16);
            tv.setText("+" + (totalSize - maxShowCount + 1));
            FrameLayout.LayoutParams countTvParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            countTvParams.gravity = Gravity.CENTER;
            layout.addView(tv, countTvParams);
            thumb.setColorFilter(ThemeTokens.color4c000000);
        } else {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.offline_play);
            FrameLayout.LayoutParams playIconParams = new FrameLayout.LayoutParams(
                    ThemeTokens.dimen20dp, ThemeTokens.dimen20dp);
            playIconParams.gravity = Gravity.CENTER;
            layout.addView(icon, playIconParams);
        }

        // isMore repeats the label test, so only the labelled fourth cell reports true.
        layout.setOnClickListener(v -> clickListener.onItemClick(sourceType, index, totalSize > maxShowCount && index == maxShowCount - 1));
    }

    /**
     * An 8dp strip placed after the thumbnail row, at the bottom of the strip.
     */
    private void addDivider() {
        View v = new View(getContext());
        v.setBackgroundColor(ThemeTokens.colorF8F8F8);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                ThemeTokens.dimen8dp);
        params.gravity = Gravity.BOTTOM;
        addView(v, params);
    }

    interface ThumbnailClickListener {
        void onItemClick(int sourceType, int index, boolean isMore);
    }
}
