/*
 * Builds the white card in the lower part of the rank reward dialog: a sentence built from the
 * user's rank, the game name and the reward level, then a full-width share button. Children stack
 * vertically in the order added, text first. The entry is read only here and in the share click,
 * so the card shows the values at creation.
 */
package com.elverix.aajachat.business.offline.gamerank.result;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.share.ShareLauncher;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.business.offline.game.GameUtils;
import com.elverix.aajachat.business.offline.gamerank.GameRankEntry;
import com.elverix.aajachat.common.ui.IconTextButton;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;

public class RankDescriptionView extends LinearLayout {

    public RankDescriptionView(Context context, GameRankEntry rankEntry) {
        super(context);
        setupLayout(rankEntry);
    }

    private void setupLayout(GameRankEntry rankEntry) {
        // Both gradient stops are white, so the fill is plain white.
        setBackground(TagStyles.leftRightGradient(new int[] {Color.WHITE, Color.WHITE}, ThemeTokens.dimen8dp));
        setOrientation(VERTICAL);
        addDescription(rankEntry);
        addShareButton(rankEntry);
    }

    private void addShareButton(GameRankEntry rankEntry) {
        IconTextButton shareButton = new IconTextButton(getContext(), ThemeTokens.color0F95FA, ThemeTokens.dimen4dp, R.string.share);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dimen36dp);
        // No top margin is set because the description's 26dp bottom margin already spaces the
        // button from the text.
        params.leftMargin = params.rightMargin = params.bottomMargin = ThemeTokens.dimen20dp;
        addView(shareButton, params);
        shareButton.setOnClickListener(v -> {
            // The share text is the rank with " last week" appended, e.g. rank 4 gives "4 last
            // week".
            ShareLauncher.shareLeaderboard(getContext(), rankEntry.gameId, rankEntry.userRank + " last week");
        });
    }

    private void addDescription(GameRankEntry rankEntry) {
        LanguageTextView descTextView = new LanguageTextView(getContext());
        // Arguments fill game_rank_desc in order: rank, game name, then the reward level from
        // RankDialog.getRankLevel. Example: rank 2 passes level 4.
        descTextView.setTextWithString(
                String.format(
                        getResources().getString(R.string.game_rank_desc),
                        rankEntry.userRank,
                        GameUtils.getGameName(rankEntry.gameId),
                        RankDialog.getRankLevel(rankEntry)));
        descTextView.setTextSize(12);
        descTextView.setTextColor(Color.BLACK);

        LinearLayout.LayoutParams params =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = params.rightMargin = ThemeTokens.dimen36dp;
        params.topMargin = params.bottomMargin = ThemeTokens.dimen26dp;
        addView(descTextView, params);
    }
}
