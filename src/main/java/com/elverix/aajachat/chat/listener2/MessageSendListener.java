/*
 * Single-method callback interface that receives one ChatMessage per call.
 */
package com.elverix.aajachat.chat.listener2;

import com.elverix.aajachat.common.dao.ChatMessage;

/**
 * 消息发送监听
 */
public interface MessageSendListener {
    void onMessageSent(final ChatMessage message);
}
