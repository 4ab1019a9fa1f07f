package com.elverix.aajachat.chat.input.group;

import android.content.Context;
import android.text.TextUtils;

import com.elverix.aajachat.base.contract.ContentViewProvider;
import com.elverix.aajachat.chat.input.ChatPanel;
import com.elverix.aajachat.chat.input.ReplyPanel;
import com.elverix.aajachat.gif.list.GifItem;
import com.elverix.aajachat.emoji.pager.EmojiPanel;
import com.elverix.aajachat.emoji.pager.EmojiPanelCallback;
import com.elverix.aajachat.emoji.pager.EmojiTabConfig;
import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.user.account.UserAccountManager;
import com.elverix.aajachat.a.a.c.ChatMessageFactory;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;

/**
 * Chat panel of a group chat. Sends text and GIF messages and keeps the unsent draft of the
 * group's session.
 */
public class GroupChatView extends ChatPanel implements ChatTextInput.ChatTextInputListener {
    private GroupBean group;
    private boolean hasDraft = false;

    public GroupChatView(Context context, GroupBean group, GroupChatInputListener listener) {
        super(context, listener);
        this.group = group;
    }

    /**
     * Saves the current input as the session's draft, or, if a restored draft was cleared,
     * replaces it with the pending message or an empty message.
     */
    private void registerReceiver() {
        // Runs on view destruction; non-empty input always wins over any restored draft.
        String content = replyPanel.getInputContent();
        if (!TextUtils.isEmpty(content)) {
            // The draft is stored as a reply message, so the reply target is preserved with the
            // text.
            ChatMessage message = ChatMessageFactory.createReplyMessage(group.mChatId, content, replyPanel.getReplyMessage());
            ChatSessionManager.getInstance().saveMessageWithFlag(message, true, true);
        } else if (hasDraft) {
            hasDraft = false;
            // The pending message, when present, replaces the draft; its sent flag depends on
            // whether the current account sent it.
            ChatMessage message = ((GroupChatInputListener) listener).getPendingMessage();
            if (message != null) {
                boolean isSend = message.getSenderId() == UserAccountManager.getInstance().getAccountRaw().mAppUid;
                ChatSessionManager.getInstance().saveMessageWithFlag(message, isSend, true);
            } else {
                // With no pending message, an empty text message overwrites the old draft.
                ChatMessage textMessage = ChatMessageFactory.createTextMessage(group.mChatId);
                ChatSessionManager.getInstance().saveMessageWithFlag(textMessage, true, true);
            }
        }
    }

    /**
     * Restores the session's draft into the input field if its last message has send status 3.
     */
    private void unregisterReceiver() {
        // The result arrives through a callback; hasDraft is set only when a draft is actually
        // restored.
        ChatSessionManager.getInstance().loadSession(group.mChatId, session -> {
            // Only a last message with send status 3 is treated as a draft to restore.
            if (session != null && session.getLastMsgSendStatus() == 3) {
                ((ChatTextInput) replyPanel).setText(session.getLastMsgContent());
                hasDraft = true;
            }
        });
    }

    /**
     * Forwards the gallery button action to the listener.
     */
    @Override
    public void onShown() {
        ((GroupChatInputListener) listener).onShown();
    }

    /**
     * Restores the draft once the view is ready.
     */
    @Override
    public void onViewReady() {
        super.onViewReady();
        // Draft restore needs the reply panel, so it runs after the superclass has finished
        // onViewReady.
        unregisterReceiver();
    }

    /**
     * Saves the draft when the view is destroyed.
     */
    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Saves the draft after the superclass teardown, while replyPanel can still be read.
        registerReceiver();
    }

    /**
     * Creates the emoji panel.
     *
     * @param context  The context.
     * @param listener The emoji panel listener.
     * @return The emoji panel.
     */
    @Override
    protected EmojiPanel createInputBar(Context context, EmojiPanel.PanelListener listener) {
        return new EmojiPanel(context, EmojiTabConfig.tabIcons, listener);
    }

    /**
     * Sends a text message, as a reply if a reply message is set, and clears the reply.
     *
     * @param content The entered text.
     */
    @Override
    public void onSend(String content) {
        ChatMessage replyMessage = replyPanel.getReplyMessage();
        // replyMessage may be null; the same factory is used for plain and reply messages.
        ChatMessage thisMessage = LocalMessageFactory.createReplyMessage(
                content, group.mChatId, replyMessage);

        // With no reply target it is sent as an ordinary reply; otherwise the reply target is
        // passed along too.
        if (replyMessage == null) {
            listener.onReply(thisMessage);
        } else {
            listener.onReplaceReply(thisMessage, replyMessage);
        }
        // The reply target is cleared after every send, so the next message is not a reply.
        replyPanel.hideReply();
    }

    /**
     * Whether the group is of chat type 5.
     *
     * @return true for chat type 5.
     */
    @Override
    public boolean isAnonymous() {
        return group.mChatType == 5;
    }

    /**
     * Forwards the camera button action to the listener.
     */
    @Override
    public void onHidden() {
        ((GroupChatInputListener) listener).onHidden();
    }

    /**
     * Creates the reply panel with the group chat input bar.
     *
     * @param context      The context.
     * @param viewProvider The content view provider.
     * @param listener     The reply panel listener.
     * @return The reply panel.
     */
    @Override
    protected ReplyPanel createReplyPanel(Context context, ContentViewProvider viewProvider, ReplyPanel.ReplyPanelListener listener) {
        // Passes this panel rather than the given listener; setText in unregisterReceiver relies
        // on the panel being a ChatTextInput.
        return new ChatTextInput(context, viewProvider, this);
    }

    /**
     * Sends a GIF message.
     *
     * @param gifItem The selected GIF.
     */
    @Override
    public void onGifClick(GifItem gifItem) {
        ChatMessage message = LocalMessageFactory.createShareMessage(gifItem, group.mChatId);
        listener.onReply(message);
    }

    /**
     * Listener of the group chat panel.
     */
    public interface GroupChatInputListener extends ChatPanelListener, EmojiPanelCallback {
        ChatMessage getPendingMessage();
    }

}
