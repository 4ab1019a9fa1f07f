/*
 * Shows a received share message, a wishing-tree, group-chat or contact card, as a ShareCardView
 * in the received-message row. getContentView creates the card and wires the card and avatar
 * clicks; onActionSelected parses the message content into a BaseShareBean and hands it to
 * ShareCardView.bind, which picks the layout by type. shareView exists only after getContentView,
 * so that call must come before onActionSelected.
 */
package com.elverix.aajachat.chat.item.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;

public class ReceiveShareItemView extends ReceivedMessageItemView {
    private ShareCardView shareView;
    private BaseShareBean shareBean;

    public ReceiveShareItemView(Context context, ChatActionListener listener) {
        super(context, listener);
    }

    @Override
    protected LinearLayout.LayoutParams getContentLayoutParams() {
        return new LinearLayout.LayoutParams(ThemeTokens.shareCardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View getContentView() {
        // Each call replaces shareView with a new card, so onActionSelected binds only the most
        // recently returned one.
        initContentView();
        return shareView;
    }

    private void initContentView() {
        shareView = new ShareCardView(getContext());
        // The listener reads shareBean when tapped, so it reports the bean from the latest
        // onActionSelected, which may be null.
        shareView.setOnClickListener(v -> chatConfig.onShareSelect(shareBean));
        // Reads the base class's message field when tapped, so it reports the user of the row's
        // current message.
        avatarView.setOnClickListener(v -> chatConfig.onUserClick(message.getUser()));
    }

    @Override
    public void onActionSelected(int position, ChatMessage message) {
        super.onActionSelected(position, message);
        // The bean stays typed as BaseShareBean, so any subtype the parser returns is accepted
        // here.
        shareBean = ShareBeanParser.parse((message.getContent()));
        if(shareBean!=null) {
            shareView.bind(shareBean);
        }else{
            app.log2.LogFacade.logDebug("ReceiveShareItemView", "share item data is null");
            // A null bean hides the whole row; a non-null bean of an unknown type is left to
            // ShareCardView.bind, which hides only the card.
            setVisibility(GONE);
        }
    }
}
