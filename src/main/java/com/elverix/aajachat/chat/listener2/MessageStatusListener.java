/*
 * Callback pair: an integer status for one message, or a chat id's message list.
 */
package com.elverix.aajachat.chat.listener2;

import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.List;

/**
 * 消息状态监听
 */
public interface MessageStatusListener {
    void updateStatus(int status, ChatMessage message);

    void updateMessages(String chatId, List<ChatMessage> messages);
}
