/*
 * Shows a received contact share as a FriendShareCardView inside the received-message item layout.
 * getContentView creates the card and wires two clicks to chatConfig: the card's click and the
 * sender avatar's click. onActionSelected then parses the message content into a FriendShareBean
 * and binds it to the card, or hides the whole item when parsing yields null. Because
 * onActionSelected calls the card directly, getContentView must have run before it.
 */
package com.elverix.aajachat.chat.item.share.friend;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.aajachat.R;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.FriendShareBean;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;

import app.log2.LogFacade;

/**
 * Received-side item for a contact share: the arrow is shown with the deep blue receive icon, the
 * base content background is turned off, and the width is fixed.
 */
public class ReceiveContactShareItemView extends ReceivedMessageItemView {

    private FriendShareCardView shareView;
    /**
     * The most recently parsed bean. The card's click listener reads this field at click time, so
     * a click always sends the latest bean, and sends null before any successful parse.
     */
    private FriendShareBean shareBean;

    public ReceiveContactShareItemView(Context context, ChatActionListener clickListener) {
        super(context, clickListener);
    }

    @Override
    protected boolean shouldShowArrow() {
        return true;
    }

    @Override
    public View getContentView() {
        addNameViews();
        return shareView;
    }

    private void addNameViews() {
        shareView = new FriendShareCardView(getContext());
        // The click is routed through chatConfig, while the avatar click uses the message field
        // that is current when the click happens.
        shareView.setOnClickListener(v -> chatConfig.onShareSelect(shareBean));

        avatarView.setOnClickListener(v -> chatConfig.onUserClick(message.getUser()));
    }

    @Override
    protected boolean shouldShowContentBackground() {
        return false;
    }

    @Override
    protected int getArrowIcon() {
        return R.drawable.receive_arrow_deep_blue;
    }

    @Override
    public void onActionSelected(int action, ChatMessage message) {
        super.onActionSelected(action, message);
        // The result is cast straight to FriendShareBean, so this item expects content that parses
        // to a contact share.
        shareBean = (FriendShareBean) ShareBeanParser.parseShareBean(message.getContent());
        if (shareBean != null) {
            shareView.bind(shareBean);
        } else {
            LogFacade.logError("SendContactShareItemView", "share item data is null");
            // The whole item is hidden rather than shown as an empty card; shareBean stays null in
            // this case.
            setVisibility(GONE);
        }
    }

    @Override
    protected LinearLayout.LayoutParams getContentLayoutParams() {
        return new LinearLayout.LayoutParams(ThemeTokens.SHARE_CARD_WIDTH, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
