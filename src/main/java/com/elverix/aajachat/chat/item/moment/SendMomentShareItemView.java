/*
 * Shows a sent moment-share message as a MomentShareCardView inside the sent-message row, on a
 * white bubble. getContentView builds the card and its click handlers, and onActionSelected parses
 * the message content into a MomentShareBean and binds it, or hides the row when parsing yields
 * null. Calls go through clickListener, where the received variant uses chatConfig.
 */
package com.elverix.aajachat.chat.item.moment;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.MomentShareBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.SentMessageItemView;

public class SendMomentShareItemView extends SentMessageItemView {
    private MomentShareCardView shareView;
    private MomentShareBean shareBean;

    public SendMomentShareItemView(Context context, ChatActionListener listener) {
        super(context, listener);
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(ThemeTokens.shareCardWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Narrowed return type; every call creates a new card, and onActionSelected only updates the last
     * one made.
     */
    @Override
    public MomentShareCardView getContentView() {
        initContentView();
        return shareView;
    }

    private void initContentView() {
        shareView = new MomentShareCardView(getContext());
        // The bean is read at tap time, so a tap reports the bean from the latest
        // onActionSelected, or null before the first one.
        shareView.setOnClickListener(v -> clickListener.onShareSelect(shareBean));
        // Reads the inherited message field when tapped, so it reports the sender of the row's
        // current message.
        avatarView.setOnClickListener(v -> clickListener.onUserClick(message.getUser()));
    }

    @Override
    protected int getItemBgColor() {
        // The bubble behind the card is white for sent share messages.
        return Color.WHITE;
    }


    @Override
    public void onActionSelected(int position, ChatMessage message) {
        super.onActionSelected(position, message);
        // The cast requires the content to parse to a MomentShareBean; another BaseShareBean
        // subtype throws ClassCastException here.
        shareBean = (MomentShareBean) ShareBeanParser.parse((message.getContent()));
        if(shareBean!=null) {
            shareView.bind(shareBean);
        }else{
            app.log2.LogFacade.logDebug("SendMomentShareItemView", "share item data is null");
            // A null bean hides the entire row rather than showing an empty card.
            setVisibility(GONE);
        }
    }
}
