/*
 * Builds the avatar badge for the rank reward dialog in one FrameLayout: a 90dp ring image, a 70dp
 * oval avatar with a 2dp white border, and a 124dp-wide ribbon along the bottom. They are added in
 * that order, so the avatar draws over the ring and the ribbon over both. RankDialogContent places
 * it with wrap-content size, so the frame's size comes from these children.
 */
package com.elverix.aajachat.business.offline.gamerank.result;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.widget.roundimg.RoundedImageView;

public class RankAvatarView extends FrameLayout {

    public RankAvatarView(Context context, GameRankEntry rankEntry) {
        super(context);
        setupViews(rankEntry);
    }

    private void setupViews(GameRankEntry rankEntry) {
        addAvatarCircle();
        addAvatar(rankEntry);
        addRibbon();
    }

    private void addRibbon() {
        ImageView ribbonView = new ImageView(getContext());
        ribbonView.setImageResource(R.drawable.game_rank_price_ribbon);

        LayoutParams params = new LayoutParams(ThemeTokens.dimen124dp, ThemeTokens.dimen25dp);
        // Gravity BOTTOM with no horizontal part keeps the ribbon at the left edge. Worked size:
        // the frame is max(124, 90, 70) = 124dp wide and max(90, 70, 25 + 1) = 90dp tall, so the
        // ribbon covers the ring's lower part, 1dp above its bottom.
        params.gravity = Gravity.BOTTOM;
        params.bottomMargin = ThemeTokens.dimen1dp;
        addView(ribbonView, params);
    }

    private void addAvatar(GameRankEntry rankEntry) {
        RoundedImageView avatarView = new RoundedImageView(getContext());
        avatarView.setOval(true);
        avatarView.setBorderWidth((float) ThemeTokens.dimen2dp);
        avatarView.setBorderColor(Color.WHITE);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen70dp, ThemeTokens.dimen70dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(avatarView, params);
        // The load starts after the view is added; clearOnDetach clears it when the dialog's views
        // detach.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(rankEntry.userAvatar))
                .into(avatarView)
                .clearOnDetach();
    }

    private void addAvatarCircle() {
        ImageView circleView = new ImageView(getContext());
        circleView.setImageResource(R.drawable.game_rank_price_avatar_circle);
        circleView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen90dp, ThemeTokens.dimen90dp);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        addView(circleView, params);
    }
}
