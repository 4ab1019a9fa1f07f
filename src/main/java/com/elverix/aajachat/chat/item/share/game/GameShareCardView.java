/*
 * Builds a game share card in code and fills it from a GameShareBean. initCard stacks a title, a
 * row with a logo and a description, a full-width divider and a single-line tips text, all inside
 * the card's own padding. bind chooses the texts and the logo from gameType. Type 0 gets fixed
 * game-centre strings. Other types get a title built from the rank or the score, a shared
 * description, and a logo and tips chosen for that game.
 */
package com.elverix.aajachat.chat.item.share.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.share.ShareChat.bean.GameShareBean;
import com.elverix.aajachat.common.ui.TagStyles;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

/**
 * 游戏分享card，结构如下：
 * <p>
 * TextView                   title
 * LinearLayout               ImageView + TextView desc
 * View                       用于分割
 * TextView                   tips
 */
class GameShareCardView extends LinearLayout {
    /**
     * The logo shown at the start of the row, ICON_SIZE square with small rounded corners; bind
     * sets it from drawable resources.
     */
    private RoundedImageView imageView;
    private LanguageTextView titleText;
    private LanguageTextView descText;
    private LanguageTextView tipsText;

    public GameShareCardView(Context context) {
        super(context);
        initCard();
    }

    private void addImageView(LinearLayout parent) {
        // logo
        imageView = new RoundedImageView(getContext());
        imageView.setCornerRadius(ThemeTokens.SPACING_EXTRA_SMALL);
        parent.addView(imageView, ThemeTokens.ICON_SIZE, ThemeTokens.ICON_SIZE);
    }

    private void addDescView(LinearLayout parent) {
        descText = new LanguageTextView(getContext());
        descText.setTextSize(12.0f);
        descText.setTextColor(ThemeTokens.DESC_TEXT_COLOR);
        // Unlike the other texts, this one is not limited to a single line, so the description can
        // wrap next to the logo.
        descText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        dlp.leftMargin = ThemeTokens.SPACING_MEDIUM;
        parent.addView(descText, dlp);
    }

    private void addTitleView() {
        titleText = new LanguageTextView(getContext());
        titleText.setTextSize(16.0f);
        titleText.setTextColor(ThemeTokens.TITLE_TEXT_COLOR);
        titleText.setSingleLine();
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tlp.bottomMargin = ThemeTokens.SPACING_MEDIUM_SMALL;
        addView(titleText, tlp);
    }

    /**
     * 顶部图片和信息行布局
     */
    private LinearLayout createRow() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content, so its width is the logo plus the description and its margin.
        this.addView(row, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        return row;
    }

    private void addTipsView() {
        tipsText = new LanguageTextView(getContext());
        tipsText.setTextSize(10.0f);
        tipsText.setTextColor(ThemeTokens.HINT_TEXT_COLOR);
        tipsText.setSingleLine();
        tipsText.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A small top margin separates the tips from the divider above.
        tlp.topMargin = ThemeTokens.SPACING_EXTRA_SMALL;
        addView(tipsText, tlp);
    }

    private void addDividerView() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.DIVIDER_COLOR);
        // The divider fills the width inside the card's padding and is DIVIDER_HEIGHT tall;
        // SPACING_LARGE above it separates it from the logo row.
        LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                ThemeTokens.DIVIDER_HEIGHT);
        dlp.topMargin = ThemeTokens.SPACING_LARGE;
        addView(divider, dlp);
    }

    /**
     * Each addView appends to the vertical card in call order, so the title must be added before
     * the row and the divider before the tips. The bottom padding is SPACING_SMALL, which keeps
     * the tips close to the lower edge.
     */
    private void initCard() {
        this.setOrientation(LinearLayout.VERTICAL);
        this.setPadding(ThemeTokens.SPACING_LARGE, ThemeTokens.SPACING_LARGE, ThemeTokens.SPACING_LARGE,
                ThemeTokens.SPACING_SMALL);
        addTitleView();
        LinearLayout row = createRow();
        addImageView(row);
        addDescView(row);
        addDividerView();
        addTipsView();
    }

    /**
     * data must be non-null. Every branch sets the title and the description, but the logo and the
     * tips are set only for the gameType values handled below.
     */
    public void bind(GameShareBean data) {
        if (data.gameType == 0) {
            // 游戏中心的分享
            imageView.setImageResource(R.drawable.game_center);
            titleText.setText(TagStyles.getString(R.string.game_center_share_title));
            descText.setText(TagStyles.getString(R.string.game_center_share_desc));
            tipsText.setText(TagStyles.getString(R.string.game_center_share_tips));
        } else {
            String title;
            // The rank takes precedence. A non-empty gameRank such as "3" is formatted into the
            // rank title, and the score title with gameScore is used only when gameRank is null or
            // empty.
            if (!TextUtils.isEmpty(data.gameRank)) {
                // 有排名
                title = String.format(TagStyles.getString(R.string.game_share_rank_title),
                        data.gameRank);
            } else {
                title = String.format(TagStyles.getString(R.string.game_share_score_title),
                        data.gameScore);
            }
            titleText.setText(title);
            descText.setText(TagStyles.getString(R.string.game_share_desc));

            // Only types 1, 2 and 3 set a logo and tips here. Any other non-zero type keeps
            // whatever image and tips the card already held, which on a freshly built card is
            // none.
            if (data.gameType == 1) {
                imageView.setImageResource(R.drawable.game_2048);
                tipsText.setText(TagStyles.getString(R.string.game_2048_share_tips));
            } else if (data.gameType == 2) {
                imageView.setImageResource(R.drawable.game_airplane);
                tipsText.setText(TagStyles.getString(R.string.game_plane_share_tips));
            } else if (data.gameType == 3) {
                imageView.setImageResource(R.drawable.game_vivi);
                tipsText.setText(TagStyles.getString(R.string.game_vivi_share_tips));
            }
        }
    }
}
