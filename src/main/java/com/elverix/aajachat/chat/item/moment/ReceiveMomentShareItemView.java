/*
 * Shows a received moment-share message as a MomentShareCardView inside the received-message row.
 * getContentView creates the card and wires the card and avatar clicks; onActionSelected then
 * parses the message content and binds the result. shareView is set only in initContentView, so
 * getContentView must have run before onActionSelected.
 */
package com.elverix.aajachat.chat.item.moment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.MomentShareBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.ReceivedMessageItemView;

public class ReceiveMomentShareItemView extends ReceivedMessageItemView {
    private MomentShareCardView shareView;
    private MomentShareBean shareBean;

    public ReceiveMomentShareItemView(Context context, ChatActionListener listener) {
        super(context, listener);
    }

    @Override
    protected LinearLayout.LayoutParams getContentLayoutParams() {
        return new LinearLayout.LayoutParams(ThemeTokens.shareCardWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected View getContentView() {
        initContentView();
        return shareView;
    }

    private void initContentView() {
        shareView = new MomentShareCardView(getContext());
        // Both listeners read fields when tapped, not when created: shareBean from the latest
        // onActionSelected, and message as the base class holds it at that moment.
        shareView.setOnClickListener(v -> chatConfig.onShareSelect(shareBean));
        avatarView.setOnClickListener(v -> chatConfig.onUserClick(message.getUser()));
    }

    @Override
    public void onActionSelected(int position, ChatMessage message) {
        super.onActionSelected(position, message);
        // The content must parse to a MomentShareBean; any other BaseShareBean subtype makes this
        // cast throw ClassCastException.
        shareBean = (MomentShareBean) ShareBeanParser.parse((message.getContent()));
        if(shareBean!=null) {
            shareView.bind(shareBean);
        }else{
            app.log2.LogFacade.logDebug("ReceiveMomentShareItemView", "share item data is null");
            // Unparseable content hides the whole row, avatar included, not just the card.
            setVisibility(GONE);
        }
    }
}
