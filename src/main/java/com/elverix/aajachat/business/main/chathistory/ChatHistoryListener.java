/*
 * Receives loaded chat messages as a map from each chat identifier to its list of messages.
 */
package com.elverix.aajachat.business.main.chathistory;

import com.elverix.aajachat.business.chat.core.net.bean.ChatMsgBean;

import java.util.List;
import java.util.Map;

public interface ChatHistoryListener {
    void onHistoryLoaded(Map<String, List<ChatMsgBean>> chats);
}
