/*
 * Chat panel for replying to a previewed resource. Its reply panel is a ResourceInputBar with this
 * presenter as TouchInterceptor, so a press above the input container runs handleBack, and its
 * result decides whether the touch is consumed. Sending wraps the typed text as a reply to a
 * preview message built from the resource and its user.
 */
package com.elverix.aajachat.chat.inputbar.resource;

import android.content.Context;
import android.view.View;

import com.elverix.aajachat.a.a.c.ChatMessageFactory2;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.business.preview.model.PreviewItem;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.input.ReplyPanel;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatUser;
import com.elverix.aajachat.emoji.pager.EmojiPanel;
import com.elverix.aajachat.emoji.pager.EmojiTabConfig;
import com.elverix.aajachat.gif.list.GifItem;

import app.log2.LogFacade;

public class ResourcePublishPresenter extends ChatPanel implements ResourceInputBar.TouchInterceptor {
    private PreviewItem resourceInfo;
    private ChatUser chatUser;

    public ResourcePublishPresenter(Context context, PreviewItem resourceInfo, ChatPanelListener listener) {
        super(context, listener);

        this.resourceInfo = resourceInfo;
        // resourceInfo must be non-null here, because its user is read at once.
        chatUser = resourceInfo.user;
    }

    /**
     * The cast relies on createReplyPanel returning a ResourceInputBar. initContainer clears the
     * input text.
     */
    public void registerReceiver() {
        ((ResourceInputBar) replyPanel).initContainer();
    }

    public void unregisterReceiver() {
        // Makes the reply panel visible and then calls its showInput.
        replyPanel.setVisibility(View.VISIBLE);
        ((ResourceInputBar) replyPanel).showInput();
    }


    @Override
    protected EmojiPanel createInputBar(Context context, EmojiPanel.PanelListener listener) {
        return new EmojiPanel(context, EmojiTabConfig.defaultTabIcons, listener);
    }

    @Override
    public boolean shouldInterceptTouch() {
        return handleBack();
    }

    public void setChatUser(ChatUser user) {
        chatUser = user;
    }

    @Override
    public void onSend(String text) {
        // Both values are needed to build the preview message. If either is null, nothing is sent
        // and only an error is logged.
        if (resourceInfo != null && chatUser != null) {
            ChatMessage reply = ChatMessageFactory2.createPreviewMessage(resourceInfo, chatUser);
            // The chat id comes from the resource's own message. The preview message is both the
            // reply target and the second argument to onReplaceReply.
            ChatMessage message = LocalMessageFactory.createReplyMessage(text, resourceInfo.message.getChatId(), reply);
            listener.onReplaceReply(message, reply);
            return;
        }

        LogFacade.logError("ResourcePublishPresenter", "mResourceInfoBean is null or mChatUser is null");
    }

    @Override
    protected ReplyPanel createReplyPanel(Context context, ContentViewProvider inputRequester, ReplyPanel.ReplyPanelListener listener) {
        // The listener argument is not used. This presenter is passed instead, because
        // ResourceInputBar needs a TouchInterceptor.
        return new ResourceInputBar(context, inputRequester, this);
    }

    public void setResourceInfo(PreviewItem resourceInfo) {
        this.resourceInfo = resourceInfo;
        // A new resource also resets chatUser to that resource's user, which discards any value
        // set through setChatUser.
        chatUser = resourceInfo.user;
    }

    @Override
    public void onGifClick(GifItem gif) {

    }
}
