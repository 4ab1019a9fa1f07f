/*
 * Shows a sent contact share as a FriendShareCardView inside the sent-message item layout. It
 * turns on the avatar, turns off the content background, uses the deep blue send arrow and sets a
 * transparent item colour. getContentView builds the card, routes card clicks to
 * clickListener.onShareSelect and routes avatar clicks to onUserClick with the message's user.
 * onActionSelected parses the message content and binds the bean to the card, or hides the item
 * when the parse returns null. It relies on getContentView having created the card first.
 */
package com.elverix.aajachat.chat.item.share.friend;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.FriendShareBean;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.SentMessageItemView;

import app.log2.LogFacade;

public class SendContactShareItemView extends SentMessageItemView {
    private FriendShareCardView shareView;
    /**
     * The bean is read lazily by the card's click listener, so it stays null until
     * onActionSelected parses successfully.
     */
    private FriendShareBean shareBean;

    public SendContactShareItemView(Context context, ChatActionListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected boolean shouldShowAvatar() {
        return true;
    }

    @Override
    public View getContentView() {
        addOfficialIcon();
        return shareView;
    }

    private void addOfficialIcon() {
        shareView = new FriendShareCardView(getContext());
        shareView.setOnClickListener(v -> clickListener.onShareSelect(shareBean));
        avatarView.setOnClickListener(v -> clickListener.onUserClick(message.getUser()));
    }

    @Override
    protected boolean shouldShowContentBackground() {
        return false;
    }

    @Override
    protected int getArrowIcon() {
        return R.drawable.send_arrow_deep_blue;
    }

    @Override
    public void onActionSelected(int action, ChatMessage message) {
        super.onActionSelected(action, message);
        shareBean = (FriendShareBean) ShareBeanParser.parseShareBean(message.getContent());
        if (shareBean != null) {
            // bind also overwrites the earlier text and avatar, so a reused item shows only the
            // current message.
            shareView.bind(shareBean);
        } else {
            LogFacade.logError("SendContactShareItemView", "share item data is null");
            // Hides the entire item rather than leaving the unbound card visible.
            setVisibility(GONE);
        }
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        // The width is fixed at SHARE_CARD_WIDTH and the height follows the card; these are
        // FrameLayout parameters here, unlike the received item's LinearLayout ones.
        return new FrameLayout.LayoutParams(ThemeTokens.SHARE_CARD_WIDTH, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getItemBgColor() {
        return Color.TRANSPARENT;
    }
}
