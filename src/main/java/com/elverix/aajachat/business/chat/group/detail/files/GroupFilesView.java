/*
 * Shows a clickable row with a titled icon, a right arrow and up to five media thumbnails in a
 * horizontal line. Video items also get a duration bar along the bottom of their thumbnail. The
 * constructor builds only the title and arrow. setMedia builds the thumbnail containers on demand
 * and then fills them. The arrays thumbnails and durations share their index with addedViews, so
 * slot i of each array belongs to the i-th attached container.
 */
package com.elverix.aajachat.business.chat.group.detail.files;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.DrawableUtils;
import app.util.TimeFormatUtils;

import com.aajachat.R;
import com.elverix.aajachat.business.chat.resource.bean.ResourceMediaBean;
import com.elverix.aajachat.business.chat.resource.bean.ResourceVideoBean;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupFilesView extends FrameLayout {

    /**
     * createThumbnailLayout fills slot i. After a rebuild with fewer items, slots beyond the new
     * count still point to containers that have been removed, and setMedia never reads those
     * slots.
     */
    private RoundedImageView[] thumbnails = new RoundedImageView[5];

    /**
     * Holds the duration label of the thumbnail in the same slot of thumbnails, created together
     * with it.
     */
    private LanguageTextView[] durations = new LanguageTextView[5];

    /**
     * Holds the containers currently attached, in slot order. setMedia compares its size with the
     * new item count to decide whether to rebuild.
     */
    private List<View> addedViews = new ArrayList<>();

    public GroupFilesView(Context context) {
        super(context);
        initViews();
    }

    private void addTitle() {
        LanguageTextView title = new LanguageTextView(getContext());
        title.setText(getResources().getString(R.string.group_detail_files));
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        int resId = R.drawable.group_detail_resource;
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first.
        // Without bounds the icon would have no size.
        drawable.setBounds(0, 0, ThemeTokens.iconSize, ThemeTokens.iconSize);
        title.setCompoundDrawables(drawable, null, null, null);
        title.setCompoundDrawablePadding(ThemeTokens.iconPadding);

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = ThemeTokens.titleTopMargin;
        lp.leftMargin = ThemeTokens.pageMargin;

        addView(title, lp);
    }

    private void initViews() {
        setBackgroundDrawable(DrawableUtils.createDefaultSelector());
        addTitle();
        addArrow();

    }

    /**
     * Removes the thumbnail containers added to this view.
     */
    private void removeThumbnails() {
        for (View view : addedViews) {
            removeView(view);
        }
        // Clearing the list brings its size back to zero, so the next count comparison in setMedia
        // starts fresh.
        addedViews.clear();
    }

    public void setMedia(final List<ResourceMediaBean> mediaBeans) {
        // The count is capped at the five array slots. For example, 8 items give 5 thumbnails and
        // 2 items give 2. A null list throws here.
        final int count = Math.min(5, mediaBeans.size());
        // Containers are rebuilt only when the count changes. For example, 3 then 3 reuses the
        // same views and only reloads them, while 3 then 4 removes all three and adds four new
        // ones.
        if (addedViews.size() != count) {
            // thumbnail count changed, rebuild the containers
            removeThumbnails();
            addThumbnails(count);
        }

        for (int i = 0; i < count; i++) {
            // Thumbnails are created hidden, so each filled slot has to be made visible here.
            thumbnails[i].setVisibility(VISIBLE);

            ResourceMediaBean resourceMedia = mediaBeans.get(i);
            ImageLoader.load(thumbnails[i], resourceMedia.mThumbnail);

            // type 1 is a video
            if (resourceMedia.mType == 1) {
                durations[i].setVisibility(VISIBLE);

                ResourceVideoBean video = (ResourceVideoBean) resourceMedia;
                String duration = TimeFormatUtils.formatDuration(video.mDuration);
                durations[i].setText(duration);
            } else {
                // This is needed because a reused slot may still show the label from an earlier
                // video.
                durations[i].setVisibility(GONE);
            }
        }
    }

    private FrameLayout.LayoutParams createThumbLayoutParams(int i) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ThemeTokens.thumbnailSize, ThemeTokens.thumbnailSize);
        // Each slot is shifted by one thumbnail width plus spacing. For example, i = 2 gives
        // contentSpacing + 2 × (thumbnailSize + thumbnailSpacing).
        lp.leftMargin = ThemeTokens.contentSpacing + i * (ThemeTokens.thumbnailSize + ThemeTokens.thumbnailSpacing);
        lp.topMargin = ThemeTokens.thumbnailTopMargin;

        return lp;
    }

    private void addThumbnails(int count) {
        for (int i = 0; i < count; i++) {
            FrameLayout thumbnailView = createThumbnailLayout(i);
            addView(thumbnailView, createThumbLayoutParams(i));

            addedViews.add(thumbnailView);
        }
    }

    private FrameLayout createThumbnailLayout(int i) {
        FrameLayout frameLayout = new FrameLayout(getContext());

        thumbnails[i] = new RoundedImageView(getContext());
        thumbnails[i].setOval(false);
        thumbnails[i].setCornerRadius(ThemeTokens.cornerRadius);
        thumbnails[i].setBorderColor(ThemeTokens.borderColor);
        thumbnails[i].setImageResource(R.drawable.default_avatar);
        thumbnails[i].setBackgroundColor(ThemeTokens.placeholderColor);
        thumbnails[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
        frameLayout.addView(thumbnails[i], ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The thumbnail stays hidden until setMedia fills this slot.
        thumbnails[i].setVisibility(GONE);

        durations[i] = new LanguageTextView(getContext());
        durations[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        durations[i].setTextColor(Color.WHITE);
        durations[i].setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        durations[i].setPadding(0, 0, ThemeTokens.smallPadding, 0);
        // The colours start with 0, which as an ARGB int is fully transparent, and end at
        // shadowColor behind the white duration text.
        durations[i].setBackground(TagStyles.topBottomGradient(
                new int[]{0, ThemeTokens.shadowColor}, 0));
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ThemeTokens.durationBarHeight);
        p.gravity = Gravity.BOTTOM;
        frameLayout.addView(durations[i], p);
        durations[i].setVisibility(GONE);

        return frameLayout;
    }

    private void addArrow() {
        ImageView arrow = new ImageView(getContext());
        arrow.setImageResource(R.drawable.arrow);

        // The arrow is a square pageMargin wide, pinned to the top right with pageMargin insets.
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ThemeTokens.pageMargin, ThemeTokens.pageMargin);
        p.gravity = Gravity.RIGHT;
        p.topMargin = ThemeTokens.pageMargin;
        p.rightMargin = ThemeTokens.pageMargin;
        addView(arrow, p);
    }

}
