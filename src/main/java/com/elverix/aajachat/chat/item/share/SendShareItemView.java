/*
 * Shows a sent share message as a ShareCardView in the sent-message row on a white bubble.
 * getContentView builds the card and click handlers, then onActionSelected parses the content into
 * a BaseShareBean and binds it, or hides the row when parsing yields null. Click calls go through
 * clickListener.
 */
package com.elverix.aajachat.chat.item.share;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.share.ShareChat.bean.BaseShareBean;
import com.elverix.aajachat.common.ui.dimens.ThemeTokens;
import com.elverix.aajachat.common.router.ShareBeanParser;
import com.elverix.aajachat.chat.reply.ChatActionListener;
import com.elverix.aajachat.chat.factory.SentMessageItemView;

public class SendShareItemView extends SentMessageItemView {
    private ShareCardView shareView;
    private BaseShareBean shareBean;

    public SendShareItemView(Context context, ChatActionListener listener) {
        super(context, listener);
    }

    @Override
    protected FrameLayout.LayoutParams getContentLayoutParams() {
        return new FrameLayout.LayoutParams(ThemeTokens.shareCardWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ShareCardView getContentView() {
        // Every call creates a new card and wires it, and onActionSelected updates only the last
        // one created.
        initContentView();
        return shareView;
    }

    private void initContentView() {
        shareView = new ShareCardView(getContext());
        // shareBean is read at tap time, so the tap reports the latest parsed bean, which is null
        // before any onActionSelected.
        shareView.setOnClickListener(v -> clickListener.onShareSelect(shareBean));
        avatarView.setOnClickListener(v -> clickListener.onUserClick(message.getUser()));
    }

    @Override
    protected int getItemBgColor() {
        return Color.WHITE;
    }


    @Override
    public void onActionSelected(int position, ChatMessage message) {
        super.onActionSelected(position, message);
        // No cast here: any BaseShareBean subtype is accepted, and ShareCardView.bind decides by
        // its type.
        shareBean = ShareBeanParser.parse((message.getContent()));
        if(shareBean!=null) {
            shareView.bind(shareBean);
        }else{
            app.log2.LogFacade.logDebug("SendShareItemView", "share item data is null");
            // A null bean hides the entire row, avatar included.
            setVisibility(GONE);
        }
    }
}
