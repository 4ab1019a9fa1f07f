/*
 * Shows a sent game share as a GameShareCardView inside the sent-message item layout, on a white
 * item background. getContentView builds the card and routes card and avatar clicks to
 * clickListener. onActionSelected then parses the message content and binds the resulting
 * GameShareBean, or hides the item when the parse returns null. The card must exist before
 * onActionSelected runs, because that method uses shareView directly.
 */
package com.elverix.aajachat.chat.item.share.game;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.GameShareBean;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.SentMessageItemView;

import app.log2.LogFacade;

public class SendGameShareItemView extends SentMessageItemView {
    private GameShareCardView shareView;
    /**
     * Stays null until a parse succeeds; the card's click listener passes whatever value this
     * field holds when the click happens.
     */
    private GameShareBean shareBean;

    public SendGameShareItemView(Context context, ChatActionListener clickListener) {
        super(context, clickListener);
    }

    @Override
    public GameShareCardView getContentView() {
        addOfficialIcon();
        return shareView;
    }

    private void addOfficialIcon() {
        shareView = new GameShareCardView(getContext());
        shareView.setOnClickListener(v -> clickListener.onShareSelect(shareBean));
        avatarView.setOnClickListener(v -> clickListener.onUserClick(message.getUser()));
    }

    @Override
    public void onActionSelected(int action, ChatMessage message) {
        super.onActionSelected(action, message);
        shareBean = (GameShareBean) ShareBeanParser.parseShareBean(message.getContent());
        if (shareBean != null) {
            shareView.bind(shareBean);
        } else {
            LogFacade.logError("SendMomentShareItemView", "share item data is null");
            // Hiding the item keeps an unparsable message from appearing as an empty card.
            setVisibility(GONE);
        }
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        // The width is fixed at SHARE_CARD_WIDTH and the height wraps the card.
        return new FrameLayout.LayoutParams(ThemeTokens.SHARE_CARD_WIDTH, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getItemBgColor() {
        // White, unlike the sent contact item's transparent colour.
        return Color.WHITE;
    }
}
