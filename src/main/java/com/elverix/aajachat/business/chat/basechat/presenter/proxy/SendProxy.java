/*
 * Turns one chat's send actions into calls on the ChatMessageManager singleton. Of its methods,
 * only setCurrentChat uses the chat id given to the constructor.
 */
package com.elverix.aajachat.business.chat.basechat.presenter.proxy;

import com.umeng.analytics.MobclickAgent;
import com.elverix.aajachat.a.a.c.LocalMessageFactory;
import com.elverix.aajachat.base.AajaChatApplication;
import com.elverix.aajachat.chat.cache.ChatMessageManager;
import com.elverix.aajachat.chat.db.callback.CountCallback;
import com.elverix.aajachat.business.chat.bean.message.ChatMediaBean;
import com.elverix.aajachat.business.chat.bean.message.ChatMessageDraft;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;

public class SendProxy {
    private String chatId;

    public SendProxy(String chatId) {
        this.chatId = chatId;
    }

    /**
     * Builds a local message for the group's chat id, not the stored one, and queues it for
     * insertion. It records "chat_send_vid" for a ChatMessageDraft and "chat_send_pic" for any
     * other media.
     */
    public void sendMedia(ChatMediaBean media, GroupBean group) {
        ChatMessage message = LocalMessageFactory.createFromBean(media, group.mChatId);
        ChatMessageManager.getInstance().queueInsert(message);
        MobclickAgent.onEvent(AajaChatApplication.getAppContext(),
                media instanceof ChatMessageDraft ? "chat_send_vid" : "chat_send_pic");
    }

    public void updateSentMessage(ChatMessage message) {
        ChatMessageManager.getInstance().queueUpdate(message);
    }

    public void sendMessage(ChatMessage message) {
        ChatMessageManager.getInstance().queueInsert(message);
    }

    /**
     * Unlike sendMessage, this goes through the manager's sendMessage with a CountCallback instead
     * of queueInsert.
     */
    public void sendMessageWithCallback(ChatMessage message, CountCallback callback) {
        ChatMessageManager.getInstance().sendMessage(message, callback);
    }

    /**
     * Hands the message to the manager's receive path rather than to a send queue.
     */
    public void cacheMessage(ChatMessage message) {
        ChatMessageManager.getInstance().onMessageReceived(message);
    }

    public void setCurrentChat() {
        ChatMessageManager.getInstance().setCurrentChat(chatId);
    }

}
