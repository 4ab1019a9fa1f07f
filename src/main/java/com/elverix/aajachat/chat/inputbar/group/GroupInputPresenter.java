/*
 * Chat panel for a group conversation. It supplies an emoji panel without the collect tab and a
 * WhiteInputPresenter as its reply panel. It turns typed text and picked GIFs into local messages
 * for the group's mChatId and hands them to the panel listener.
 */
package com.elverix.aajachat.chat.inputbar.group;

import android.content.Context;

import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.input.ReplyPanel;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.emoji.pager.EmojiPanel;
import com.elverix.aajachat.emoji.pager.EmojiTabConfig;
import com.elverix.aajachat.gif.list.GifItem;

public class GroupInputPresenter extends ChatPanel {
    private GroupBean group;

    public GroupInputPresenter(Context context, GroupBean group, ChatPanelListener listener) {
        super(context,listener);

        this.group = group;
    }

    @Override
    protected EmojiPanel createInputBar(Context context, EmojiPanel.PanelListener listener) {
        return new EmojiPanel(context, EmojiTabConfig.tabIconsWithoutCollect, listener);
    }


    @Override
    public void onSend(String text) {
        ChatMessage replyMessage = replyPanel.getReplyMessage();
        ChatMessage message = LocalMessageFactory.createReplyMessage(text, group.mChatId,replyMessage);
        // A reply target means the listener gets both the new message and the target through
        // onReplaceReply. Without one, only the new message goes to onReply.
        if (replyMessage != null) {
            listener.onReplaceReply(message, replyMessage);
        } else {
            listener.onReply(message);
        }

        // Runs on both paths, after the listener has been called.
        replyPanel.hideReply();
    }

    @Override
    protected ReplyPanel createReplyPanel(Context context, ContentViewProvider inputRequester, ReplyPanel.ReplyPanelListener listener) {
        return new WhiteInputPresenter(context, inputRequester, listener);
    }

    @Override
    public void onGifClick(GifItem gif) {
        // GIFs go out as share messages and ignore any pending reply target.
        ChatMessage message = LocalMessageFactory.createShareMessage(gif, group.mChatId);
        this.listener.onReply(message);
    }
}
