/*
 * Shows a received game share as a GameShareCardView inside the received-message item layout.
 * getContentView creates the card, sends card clicks to chatConfig.onShareSelect and sends
 * sender-avatar clicks to onUserClick. onActionSelected relies on that card already existing. It
 * parses the message content into a GameShareBean and binds it, or hides the whole item when
 * parsing returns null.
 */
package com.elverix.aajachat.chat.item.share.game;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.GameShareBean;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;

import app.log2.LogFacade;

public class ReceiveGameShareItemView extends ReceivedMessageItemView {
    private GameShareCardView shareView;
    /**
     * Read by the card's click listener at click time, so the listener always sees the latest
     * parse and sees null until one succeeds.
     */
    private GameShareBean shareBean;

    public ReceiveGameShareItemView(Context context, ChatActionListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected View getContentView() {
        addNameViews();
        return shareView;
    }

    private void addNameViews() {
        shareView = new GameShareCardView(getContext());
        shareView.setOnClickListener(v -> chatConfig.onShareSelect(shareBean));

        avatarView.setOnClickListener(v -> chatConfig.onUserClick(message.getUser()));
    }

    @Override
    public void onActionSelected(int action, ChatMessage message) {
        super.onActionSelected(action, message);
        // The cast assumes the content parses to a game share bean.
        shareBean = (GameShareBean) ShareBeanParser.parseShareBean(message.getContent());
        if (shareBean != null) {
            shareView.bind(shareBean);
        } else {
            LogFacade.logError("ReceiveMomentShareItemView", "share item data is null");
            // The item is hidden instead of showing a card with no texts or logo.
            setVisibility(GONE);
        }
    }

    @Override
    protected LinearLayout.LayoutParams getContentLayoutParams() {
        // The width is fixed at SHARE_CARD_WIDTH and the height wraps the card's stacked rows.
        return new LinearLayout.LayoutParams(ThemeTokens.SHARE_CARD_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
