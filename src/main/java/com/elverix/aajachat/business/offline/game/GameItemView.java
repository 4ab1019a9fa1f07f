/*
 * Draws one row of the game list as a FrameLayout whose children overlap and are placed only by
 * gravity and margins. The children are built once in the constructor. bindGame then fills them
 * from a GameItem and makes a tap anywhere on the row report that item's id to the listener given
 * at construction. The enter button has no listener of its own, so its taps fall through to the
 * row's listener.
 */
package com.elverix.aajachat.business.offline.game;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.util.DrawableUtils;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.TextViewFactory;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.widget.i18n.LanguageTextView;
import com.elverix.widget.roundimg.RoundedImageView;

public class GameItemView extends FrameLayout {

    /**
     * Given once in the constructor and called with the game id whenever the row is tapped.
     */
    private OnGameClickListener clickListener;

    private RoundedImageView avatarView;
    private LanguageTextView titleView;
    private LanguageTextView subtitleView;
    private GameRankView rankView;

    /**
     * Receives the id of the tapped game. GameListListener extends this interface, so the
     * presenter gets these taps.
     */
    public interface OnGameClickListener {
        void onGameClick(int gameId);
    }

    public GameItemView(Context context, OnGameClickListener clickListener) {
        super(context);
        this.clickListener = clickListener;
        // The children must exist before bindGame runs, because bindGame dereferences every view
        // field.
        initViews();
    }

    private void addEnterButton() {
        TextView enterView = TextViewFactory.createTextView(getContext(), Color.WHITE, 12);
        enterView.setText(R.string.enter);
        enterView.setGravity(Gravity.CENTER);
        enterView.setBackground(DrawableUtils.createStrokedDrawable(ThemeTokens.buttonCornerRadius, ThemeTokens.accentColor));
        // The button is enterButtonWidth wide and iconSize tall, and is pinned to the end edge
        // with standardSpacing from that edge.
        LayoutParams params = new LayoutParams(ThemeTokens.enterButtonWidth, ThemeTokens.iconSize);
        params.gravity = Gravity.END;
        params.rightMargin = ThemeTokens.standardSpacing;
        params.topMargin = ThemeTokens.enterTopMargin;
        addView(enterView, params);
    }

    private void addAvatar() {
        avatarView = new RoundedImageView(getContext());
        // The corner radius reuses the smallSpacing token.
        avatarView.setCornerRadius(ThemeTokens.smallSpacing);
        LayoutParams params = new LayoutParams(ThemeTokens.gameIconSize, ThemeTokens.gameIconSize);
        params.leftMargin = ThemeTokens.standardSpacing;
        params.topMargin = ThemeTokens.avatarTopMargin;
        addView(avatarView, params);
    }

    private void addSubtitle() {
        subtitleView = TextViewFactory.createTextView(getContext(), ThemeTokens.secondaryTextColor, 12);
        // Without font padding, topMargin is measured from the text bounds. This keeps the
        // subtitle's offset exact relative to the title and the avatar.
        subtitleView.setIncludeFontPadding(false);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.contentLeftMargin;
        params.topMargin = ThemeTokens.subtitleTopMargin;
        addView(subtitleView, params);
    }

    private void addTitle() {
        titleView = TextViewFactory.createTextView(getContext(), ThemeTokens.primaryTextColor, 14);
        titleView.setIncludeFontPadding(false);
        // Fake bold makes the paint draw the glyphs bold without loading a bold typeface.
        titleView.getPaint().setFakeBoldText(true);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.contentLeftMargin;
        params.topMargin = ThemeTokens.topSpacing;
        addView(titleView, params);
    }

    private void addRankView() {
        rankView = new GameRankView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = ThemeTokens.contentLeftMargin;
        // The rank strip sits on the row's bottom edge and lines up on the left with the title and
        // subtitle.
        params.gravity = Gravity.BOTTOM;
        addView(rankView, params);
    }

    private void addDivider() {
        View divider = new View(getContext());
        divider.setBackgroundColor(ThemeTokens.dividerColor);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, ThemeTokens.dividerHeight);
        params.gravity = Gravity.BOTTOM;
        // Indented by contentLeftMargin, so the divider starts under the text column and not under
        // the avatar.
        params.leftMargin = ThemeTokens.contentLeftMargin;
        addView(divider, params);
    }

    /**
     * The order of addView sets drawing order in a FrameLayout: later children are drawn on top.
     * The rank view is added last, so it draws over the divider.
     */
    private void initViews() {
        addAvatar();
        addTitle();
        addSubtitle();
        addEnterButton();
        addDivider();
        addRankView();
    }

    public void bindGame(final GameItem gameItem) {
        setBackground(DrawableUtils.createDefaultSelector());

        avatarView.setImageResource(gameItem.iconRes);
        titleView.setTextWithString(gameItem.title);
        subtitleView.setTextWithString(gameItem.subtitle);
        // rankers may be null or empty, and GameRankView then hides all of its avatars.
        rankView.bindRank(gameItem.id, gameItem.rankers);

        // The listener is replaced on every bind and captures this item. A recycled row therefore
        // reports the id of the game it shows now.
        setOnClickListener(view -> clickListener.onGameClick(gameItem.id));
    }
}
