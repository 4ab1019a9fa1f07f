/*
 * Draws one leaderboard row: a medal icon or rank number, an oval avatar, a name taking the
 * leftover width and a score, over a divider inset 42dp from the left. bind fills it for a list
 * entry and makes the row open that user's profile on click. bindUnranked fills it for the user's
 * own footer entry and shows a blue number or "20+" in place of a medal. Both return early once
 * the context is destroyed and share loadAvatarAndName. Views are built once in the constructor;
 * the bind methods only change text, colors, visibility and images.
 */
package com.elverix.aajachat.business.offline.gamerank.list;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.network.url.UrlModelFactory;

import com.aajachat.R;
import com.bumptech.glide.Glide;
import com.elverix.aajachat.navigation.ActivityNavigator;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.widget.roundimg.RoundedImageView;
import app.device.info.SystemInfo;

public class RankItemView extends FrameLayout {

    private ImageView iconView;
    private TextView rankText;
    private RoundedImageView avatar;
    private TextView nameText;
    private TextView scoreText;
    private LinearLayout rowLayout;

    public RankItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The row must exist before the icon, text, avatar, name and score are added to it; the
     * divider is added to the frame last, so it draws over the row.
     */
    private void initViews() {
        initRow();
        initRankIcon();
        initRankText();
        initAvatar();
        initNameText();
        initScoreText();
        initDivider();
    }

    private void initDivider() {
        View divider = new View(this.getContext());
        divider.setBackgroundColor(ThemeTokens.colorE8E8E8);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, ThemeTokens.dimen0_5dp);
        params.gravity = Gravity.BOTTOM;
        params.leftMargin = ThemeTokens.dimen42dp;
        this.addView(divider, params);
    }

    private void initRow() {
        rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(rowLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void initRankIcon() {
        iconView = new ImageView(getContext());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen34dp, ThemeTokens.dimen34dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen4dp;
        rowLayout.addView(iconView, params);
    }

    private void initRankText() {
        rankText = new TextView(getContext());
        rankText.setTextSize(14);
        rankText.setTextColor(ThemeTokens.color4A4A4A);
        rankText.setTypeface(Typeface.DEFAULT_BOLD);
        rankText.setGravity(Gravity.CENTER);
        // Same 34dp width and 4dp margins as the icon, and only one of the two is visible, so
        // avatars and names line up whether a medal or a number is shown.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen34dp, LayoutParams.MATCH_PARENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen4dp;
        rowLayout.addView(rankText, params);
    }

    private void initAvatar() {
        avatar = new RoundedImageView(getContext());
        avatar.setOval(true);
        avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.rightMargin = ThemeTokens.dimen6dp;
        rowLayout.addView(avatar, params);
    }

    private void initNameText() {
        nameText = new TextView(getContext());
        nameText.setTextSize(14);
        nameText.setTypeface(Typeface.DEFAULT_BOLD);
        nameText.setTextColor(ThemeTokens.color4A4A4A);
        nameText.setGravity(Gravity.CENTER_VERTICAL);
        nameText.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with weight 1 gives the name all width left after the fixed-width items and the
        // wrap-content score.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.rightMargin = ThemeTokens.dimen6dp;
        rowLayout.addView(nameText, params);
    }

    private void initScoreText() {
        scoreText = new TextView(getContext());
        scoreText.setTextSize(14);
        scoreText.setTypeface(Typeface.DEFAULT_BOLD);
        scoreText.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.rightMargin = ThemeTokens.dimen12dp;
        rowLayout.addView(scoreText, params);
    }

    public void bind(GameRankEntry rankEntry) {
        if (SystemInfo.isContextDestroyed(getContext())) {
            // Nothing to bind once the hosting context is no longer usable
            return;
        }

        // Order matters only in that each step sets its own views; the badge step decides icon
        // versus text visibility for the row.
        updateRankBadge(rankEntry.userRank);
        loadAvatarAndName(rankEntry);
        updateScore(rankEntry);
        // The listener captures this entry; rebinding a recycled row replaces it, so the click
        // always opens the last bound user.
        setOnClickListener(v -> {
            ActivityNavigator.openProfile(
                    getContext(), rankEntry.appUid, rankEntry.userName, "", rankEntry.userAvatar);
        });
    }

    public void bindUnranked(GameRankEntry rankEntry) {
        if (SystemInfo.isContextDestroyed(getContext())) {
            // Nothing to bind once the hosting context is no longer usable
            return;
        }
        // Unlike bind, no click listener is set here.
        showUnrankedText(rankEntry.userRank);
        loadAvatarAndName(rankEntry);
        updateUnrankedScore(rankEntry);
    }

    private void updateUnrankedScore(GameRankEntry rankEntry) {
        scoreText.setTextColor(ThemeTokens.colorFFC63E);
        scoreText.setText(String.valueOf(rankEntry.score));
    }

    /**
     * The icon is always hidden here, even for ranks 1 to 3. Example: rank 15 shows "15"; rank 0
     * shows "20+".
     */
    private void showUnrankedText(int userRank) {
        iconView.setVisibility(View.GONE);
        rankText.setVisibility(View.VISIBLE);
        rankText.setTextColor(ThemeTokens.color0F95FA);
        rankText.setText(userRank > 0 ? String.valueOf(userRank) : "20+");
    }

    private void updateRankBadge(int userRank) {
        // Ranks 1 to 3 show the medal and hide the text; all others show the number. Example: rank
        // 2 makes the icon visible and loads getRankIconRes(1); rank 7 hides the icon and shows
        // "7".
        iconView.setVisibility(userRank <= 0 || userRank > 3 ? View.GONE : View.VISIBLE);
        rankText.setVisibility(userRank <= 0 || userRank > 3 ? View.VISIBLE : View.GONE);
        if (iconView.getVisibility() == View.VISIBLE) {
            // Subtracting 1 maps ranks 1..3 to 0..2, and the visibility check above keeps the call
            // inside that range, so the exception below is not reached.
            iconView.setImageResource(getRankIconRes(userRank - 1));
        }
        if (rankText.getVisibility() == View.VISIBLE) {
            rankText.setText(String.valueOf(userRank));
        }
    }

    private void loadAvatarAndName(GameRankEntry rankEntry) {
        // clearOnDetach makes Glide clear this request when the view detaches from its window and
        // restart it on reattach, so a recycled row does not keep loading an old avatar.
        Glide.with(getContext())
                .load(UrlModelFactory.toModel(rankEntry.userAvatar))
                .into(avatar)
                .clearOnDetach();
        nameText.setText(rankEntry.userName);
    }

    private void updateScore(GameRankEntry rankEntry) {
        // Ranks below 3 get the gold color and the rest grey. Example: rank 2 is gold, rank 3 is
        // grey.
        scoreText.setTextColor(rankEntry.userRank < 3 ? ThemeTokens.colorFFC63E : ThemeTokens.color89898F);
        scoreText.setText(String.valueOf(rankEntry.score));
    }

    /**
     * Only positions 0, 1 and 2 have a medal drawable; any other value throws.
     */
    private int getRankIconRes(int pos) {
        switch (pos) {
            case 0:
                return R.drawable.game_rank_first_pos_icon;
            case 1:
                return R.drawable.game_rank_second_pos_icon;
            case 2:
                return R.drawable.game_rank_third_pos_icon;
            default:
                throw new RuntimeException("pos invalid " + pos);
        }
    }
}
