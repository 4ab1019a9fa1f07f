/*
 * Shows up to three ranker avatars in a horizontal strip, the first with a crown, followed by a
 * hint text. All avatar views are created hidden. bindRank shows one avatar per ranker, up to
 * three, loads each picture with Glide and hides the rest. Tapping the strip opens the rank screen
 * with the game id and the same ranker list.
 */
package com.elverix.aajachat.business.offline.game;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.elverix.aajachat.business.chat.session.ui.widget.CrownRoundImageView;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

import java.util.List;

public class GameRankView extends LinearLayout {

    /**
     * Always length 3: index 0 is the crown avatar, and indices 1 and 2 are plain round avatars.
     */
    private ImageView[] rankImages;

    public GameRankView(Context context) {
        super(context);
        initLayout();
    }

    private void initImages() {
        rankImages = new ImageView[3];
        // The crown view is added first, so it is left-most. The horizontal layout places children
        // left to right in the order they are added.
        initCrownAvatar();
        addRankAvatars();
    }

    private void addRankTitle() {
        TextView titleView = new LanguageTextView(getContext());
        titleView.setText(R.string.game_rank_hint);
        titleView.setTextSize(12.0F);
        titleView.setTextColor(ThemeTokens.secondaryTextColor);
        LayoutParams rankParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rankParams.gravity = Gravity.BOTTOM;
        addView(titleView, rankParams);
    }

    private void addRankAvatars() {
        // Starts at 1 because initCrownAvatar has already filled index 0.
        for (int i = 1; i < 3; i++) {
            rankImages[i] = new RoundedImageView(getContext());
            ((RoundedImageView) rankImages[i]).setOval(true);
            // Each plain avatar is a square standardSpacing on each side, with smallSpacing to its
            // right.
            LayoutParams rankParams = new LayoutParams(ThemeTokens.standardSpacing, ThemeTokens.standardSpacing);
            rankParams.gravity = Gravity.BOTTOM;
            rankParams.rightMargin = ThemeTokens.smallSpacing;
            addView(rankImages[i], rankParams);
            // Stays hidden until bindRank has a ranker for this slot.
            rankImages[i].setVisibility(View.GONE);
        }
    }

    private void initLayout() {
        setOrientation(HORIZONTAL);
        setPadding(0, ThemeTokens.rankPaddingTop, 0, ThemeTokens.rankPaddingBottom);
        initImages();
        // Added after the avatars, so the hint sits to their right.
        addRankTitle();
    }

    public void bindRank(final int gameId, final List<GameRankEntry> rankers) {
        if (rankers != null && !rankers.isEmpty()) {
            // For example, 5 rankers give 3 avatars, and 2 rankers show slots 0 and 1 and hide
            // slot 2.
            int avatarCount = Math.min(rankers.size(), 3);
            hideAvatarsFrom(avatarCount);
            loadAvatars(rankers, avatarCount);
        } else {
            // A null or empty list hides all three slots.
            hideAvatarsFrom(0);
        }
        // The listener is set even when there are no rankers, and it passes the list as given,
        // which may be null.
        setOnClickListener(view -> ActivityNavigator.openGameRank(getContext(), gameId, rankers));
    }

    private void hideAvatarsFrom(int index) {
        // With index 3 the loop does not run, so nothing is hidden.
        for (int i = index; i < 3; i++) {
            rankImages[i].setVisibility(View.GONE);
        }
    }

    private void loadAvatars(List<GameRankEntry> rankers, int avatarCount) {
        for (int i = 0; i < avatarCount; i++) {
            // The slot is made visible before loading, so the default avatar placeholder shows
            // while the picture loads. clearOnDetach lets Glide clear the request when the view
            // detaches from its window.
            rankImages[i].setVisibility(View.VISIBLE);
            ((RequestBuilder) Glide.with(getContext()).load(UrlModelFactory.toModel(rankers.get(i).userAvatar))
                    .placeholder(R.drawable.default_avatar)).into(rankImages[i]).clearOnDetach();
        }
    }

    private void initCrownAvatar() {
        rankImages[0] = new CrownRoundImageView(getContext());
        rankImages[0].setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((CrownRoundImageView) rankImages[0]).setRoundImageSize(ThemeTokens.crownImageSize);
        ((CrownRoundImageView) rankImages[0]).setCrownRedId(R.drawable.game_rank_crown);
        ((CrownRoundImageView) rankImages[0]).setOval(true);
        ((CrownRoundImageView) rankImages[0]).setBottomPadding(ThemeTokens.crownBottomPadding);
        ((CrownRoundImageView) rankImages[0]).setCrown(true);
        // Same width as the plain avatars, but it uses its own crownViewHeight token for the
        // height.
        LayoutParams crownParams = new LayoutParams(ThemeTokens.standardSpacing, ThemeTokens.crownViewHeight);
        crownParams.rightMargin = ThemeTokens.smallSpacing;
        addView(rankImages[0], crownParams);
        // Hidden until bindRank has at least one ranker.
        rankImages[0].setVisibility(View.GONE);
    }
}
