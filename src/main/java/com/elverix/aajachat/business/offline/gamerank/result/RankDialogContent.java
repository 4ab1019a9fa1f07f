/*
 * Lays out the reward dialog body in one FrameLayout by fixed top margins: a 145dp background
 * image, a close button in the top end corner, the avatar badge 10dp down, a title 110dp down and
 * the description card 140dp down. Children are added in setupContent order, so the background
 * draws under everything. The dialog is passed in only so the close button can dismiss it.
 */
package com.elverix.aajachat.business.offline.gamerank.result;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.widget.i18n.LanguageTextView;

public class RankDialogContent extends FrameLayout {
    public RankDialogContent(Context context, Dialog dialog, GameRankEntry rankEntry) {
        super(context);
        setupContent(dialog, rankEntry);
    }

    private void setupContent(Dialog dialog, GameRankEntry rankEntry) {
        addBackground();
        addCloseButton(dialog);
        addRankAvatar(rankEntry);
        addTitle(rankEntry);
        addDescriptionView(rankEntry);
    }

    private void addDescriptionView(GameRankEntry rankEntry) {
        RankDescriptionView descView = new RankDescriptionView(getContext(), rankEntry);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Starts 5dp above the 145dp background's bottom, so the white card overlaps the image
        // slightly.
        params.topMargin = ThemeTokens.dimen140dp;
        addView(descView, params);
    }

    private void addTitle(GameRankEntry rankEntry) {
        LanguageTextView titleView = new LanguageTextView(getContext());
        // A fixed English prefix plus the user's name, kept on one line and cut with an ellipsis
        // at the end.
        titleView.setTextWithString("Congratulation " + rankEntry.userName);
        titleView.setTextSize(16);
        titleView.setTextColor(Color.WHITE);
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // 110dp is the avatar's 10dp top margin plus its 90dp frame height plus a 10dp gap.
        params.topMargin = ThemeTokens.dimen110dp;
        params.leftMargin = params.rightMargin = ThemeTokens.dimen20dp;
        addView(titleView, params);
    }

    private void addBackground() {
        ImageView bgView = new ImageView(getContext());
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bgView.setImageResource(R.drawable.game_rank_price_bg_img);
        // Width fills the dialog while the height stays 145dp; CENTER_CROP scales the image to
        // fill that box and crops the overflow.
        addView(bgView, LayoutParams.MATCH_PARENT, ThemeTokens.dimen145dp);
    }

    private void addCloseButton(Dialog dialog) {
        ImageView closeView = new ImageView(getContext());
        closeView.setImageResource(R.drawable.icon_close_white);
        LayoutParams params = new LayoutParams(ThemeTokens.dimen36dp, ThemeTokens.dimen36dp);
        params.gravity = Gravity.END;
        params.topMargin = params.rightMargin = ThemeTokens.dimen8dp;
        addView(closeView, params);
        // Dismissing here closes the dialog; back and outside touches close it too because
        // RankDialog makes it cancelable.
        closeView.setOnClickListener(v -> dialog.dismiss());
    }

    private void addRankAvatar(GameRankEntry rankEntry) {
        RankAvatarView avatarView = new RankAvatarView(getContext(), rankEntry);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // A 10dp drop from the top keeps the 90dp badge inside the background image.
        params.topMargin = ThemeTokens.dimen10dp;
        addView(avatarView, params);
    }
}
