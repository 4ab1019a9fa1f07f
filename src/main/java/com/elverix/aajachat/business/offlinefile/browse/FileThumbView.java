/*
 * Draws one grid cell for a local image or video: a center-cropped thumbnail with overlays stacked
 * in the order they are added. The play icon, shadow, duration text, GIF badge and finally the new
 * label each draw above the ones before. bindItem loads the thumbnail through ImageLoader and
 * shows or hides the overlays by media type. getGroupIndex exposes the bound item's position
 * within its day so the grid decoration can place column gaps.
 */
package com.elverix.aajachat.business.offlinefile.browse;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.FileUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.imageloader.ImageLoader;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.widget.widget.ClickImageView;
import com.elverix.widget.widget.GradientShadowView;

/**
 * 本地文件的缩略图 View
 */
class FileThumbView extends FrameLayout {
    private ImageView thumbnail;
    private ImageView gifBadge;
    private TextView newLabel;
    private ImageView playIcon;
    private GradientShadowView shadow;
    private TextView durationText;

    /**
     * Holds the last bound item, which isGif, isVideo and getGroupIndex read, so the first two
     * must only run after bindItem.
     */
    private FileItem item;

    public FileThumbView(Context context) {
        super(context);
        initViews();
    }

    private void initThumbnail() {
        thumbnail = new ClickImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnail.setBackgroundColor(ThemeTokens.thumbBackgroundColor);
        addView(thumbnail, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initGifBadge() {
        gifBadge = new ImageView(getContext());
        gifBadge.setImageResource(R.drawable.ic_gif);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The badge shares the bottom-right corner with the duration text, but the two never show
        // together because the badge needs type 1 and the duration needs type 2.
        layoutParams.bottomMargin = layoutParams.rightMargin = ThemeTokens.smallSpacing;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(gifBadge, layoutParams);
    }

    private void initNewLabel() {
        newLabel = new TextView(getContext());
        newLabel.setTextSize(14);
        newLabel.setTextColor(0xFFFFFFFF);
        newLabel.setText(TagStyles.getString(R.string.file_new));
        newLabel.setBackground(TagStyles.leftRightGradient(
                new int[]{ThemeTokens.accentColor, ThemeTokens.accentColor},
                ThemeTokens.smallSpacing));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = layoutParams.rightMargin = ThemeTokens.smallSpacing;
        // Pinned to the top-left corner and created hidden.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        addView(newLabel, layoutParams);
        newLabel.setVisibility(GONE);
    }

    private void initPlayIcon() {
        playIcon = new ImageView(getContext());
        playIcon.setImageResource(R.drawable.local_file_play_icon);
        // A fixed playIconSize square, centered over the thumbnail.
        LayoutParams layoutParams = new LayoutParams(ThemeTokens.playIconSize, ThemeTokens.playIconSize);
        layoutParams.gravity = Gravity.CENTER;
        addView(playIcon, layoutParams);
    }

    private void initShadow() {
        shadow = new GradientShadowView(getContext());
        shadow.setBeginColor(Color.TRANSPARENT);
        // Fades from transparent to half-opaque black over shadowHeight at the bottom of the cell,
        // darkening the area behind the white duration text on videos.
        shadow.setEndColor(0x80000000);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.shadowHeight);
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        addView(shadow, lp);
        shadow.setVisibility(View.GONE);
    }

    private void initDuration() {
        durationText = new TextView(getContext());
        durationText.setTextSize(14);
        durationText.setTextColor(0xFFFFFFFF);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = layoutParams.rightMargin = ThemeTokens.smallSpacing;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        addView(durationText, layoutParams);
    }

    private void initViews() {
        initThumbnail();
        initPlayIcon();
        initShadow();
        initDuration();
        initGifBadge();
        initNewLabel();
    }


    //取路径后缀判断
    private boolean isGif() {
        // Only media of type 1 with a path ending in ".gif" or ".webp" gets the badge. The ".gif"
        // check is case-sensitive, so ".GIF" does not match; ".webp" matches in any case.
        return item.source.getType() == 1 && item.source.getSourcePath() != null &&
                (item.source.getSourcePath().endsWith(".gif") || FileUtils.isWebPFile(item.source.getSourcePath()));
    }

    /**
     * Type 2 drives the video overlays: the play icon, the duration text and the shadow.
     */
    private boolean isVideo() {
        return item.source.getType() == 2;
    }

    /**
     * Views are recycled, so each bind sets every type-dependent overlay to visible or gone, and
     * nothing carries over from the previous item. The item must have a non-null source, which
     * holds for file rows built from a LocalMedia.
     */
    public void bindItem(FileItem item) {
        this.item = item;

        ImageLoader.load(thumbnail, this.item.source.getSourcePath());
        gifBadge.setVisibility(isGif() ? VISIBLE : GONE);
        if (isVideo()) {
            playIcon.setVisibility(VISIBLE);
            durationText.setVisibility(VISIBLE);
            durationText.setText(ChatTimeFormatter.formatDuration(this.item.source.getDuration()));
            shadow.setVisibility(View.VISIBLE);
        } else {
            playIcon.setVisibility(View.GONE);
            durationText.setVisibility(GONE);
            shadow.setVisibility(View.GONE);
        }
    }

    /**
     * Returns 0 before any bind, so the decoration treats the cell as the first column and gives
     * it a right gap.
     */
    public int getGroupIndex() {
        if (null == item) {
            return 0;
        }
        return item.groupIndex;
    }
}
