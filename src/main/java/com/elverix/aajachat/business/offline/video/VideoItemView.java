/*
 * Builds one square grid cell for a video. A center-cropped cover fills the cell, with a bold
 * title at the bottom center, a duration tag at the bottom right and a play icon in the middle.
 * Children draw in the order they are added, so the cover sits under everything else. bind loads
 * the cover from the file path with Glide and shows the duration tag only when the duration is
 * above 0.
 */
package com.elverix.aajachat.business.offline.video;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.chat.media.ChatTimeFormatter;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;

class VideoItemView extends FrameLayout {
    private ImageView coverView;
    private LanguageTextView titleText;
    private TextView durationText;

    VideoItemView(Context context) {
        super(context);
        initViews();
    }

    private void addTitleView() {
        // Bold 16-size dark text with font padding off, placed 10dp above the bottom edge and
        // centered horizontally.
        titleText = TextViewFactory.createBoldText(getContext(), ThemeTokens.color3C3C3C, 16);
        titleText.setIncludeFontPadding(false);
        titleText.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.bottomMargin = ThemeTokens.dimen10dp;
        addView(titleText, params);
    }

    private void addPlayIcon() {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.download_play);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen30dp, ThemeTokens.dimen30dp);
        params.gravity = Gravity.CENTER;
        addView(imageView, params);
    }

    private void addDurationView() {
        // White bold text at size 10, padded 5dp left and right and 1dp top and bottom.
        durationText = TextViewFactory.createBoldText(getContext(), Color.WHITE, 10);
        durationText.setPadding(
                ThemeTokens.dimen5dp,
                ThemeTokens.dimen1dp,
                ThemeTokens.dimen5dp,
                ThemeTokens.dimen1dp
        );
        // Both gradient stops use the same color, so the tag background is one even tint.
        durationText.setBackground(TagStyles.leftRightGradient(
                new int[]{ThemeTokens.color4c000000, ThemeTokens.color4c000000},
                ThemeTokens.dimen8dp
        ));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Placed in the bottom-right corner, 6dp from the right edge and 8dp from the bottom.
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = ThemeTokens.dimen6dp;
        params.bottomMargin = ThemeTokens.dimen8dp;
        addView(durationText, params);
    }

    /**
     * The cover is added first so it stays behind the title, the duration tag and the play icon;
     * the play icon is added last and draws on top.
     */
    private void initViews() {
        addCoverView();
        addTitleView();
        addDurationView();
        addPlayIcon();
    }

    void bind(LocalMedia download) {
        // clearOnDetach releases the load when the view leaves the window. Loading into the same
        // ImageView when a cell is reused replaces its earlier request.
        Glide.with(getContext()).
                load(download.getSourcePath()).into(coverView).clearOnDetach();
        // Folder-scan and image entries have a duration of 0, so their cells show no tag.
        if (download.getDuration() > 0) {
            durationText.setText(ChatTimeFormatter.formatDuration(download.getDuration()));
            durationText.setVisibility(VISIBLE);
        } else {
            durationText.setVisibility(GONE);
        }
    }

    private void addCoverView() {
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The gray background shows until the cover image arrives, or stays if none loads.
        coverView.setBackgroundColor(ThemeTokens.colorF1F1F1);
        // The cover fills the whole square cell.
        LayoutParams p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(coverView, p);
    }
}
