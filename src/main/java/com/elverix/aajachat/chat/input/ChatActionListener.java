/*
 * Callbacks a chat input reports: starting or swapping a reply, and changes in keyboard
 * visibility.
 */
package com.elverix.aajachat.chat.input;

import com.elverix.aajachat.common.dao.ChatMessage;

public interface ChatActionListener {
    void onReply(ChatMessage message);

    void onReplaceReply(ChatMessage oldMessage, ChatMessage newMessage);

    void onKeyboardVisibility(boolean visible);
}
