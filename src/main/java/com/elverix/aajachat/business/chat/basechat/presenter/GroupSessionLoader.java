/*
 * Keeps this group's session in ChatSessionManager in step with the open screen. Construction
 * marks the chat as current, loadSession fetches the stored session or creates one, and release
 * clears the current chat. updateReadTime stamps the current time when a chat-type 1 session ends
 * with a type 10 message. The session field stays null until the asynchronous load returns, so
 * updateReadTime does nothing before that.
 */
package com.elverix.aajachat.business.chat.basechat.presenter;

import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.bean.GroupBean;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.common.dao.ChatSession;

import java.util.List;

public class GroupSessionLoader {
    private GroupBean group;
    private ChatSession session;

    GroupSessionLoader(GroupBean group) {
        this.group = group;
        // Marks this chat as the current chat before any load starts.
        ChatSessionManager.getInstance().setCurrentChatId(group.mChatId);
    }

    void loadSession() {
        // A missing session is built from the group and saved; an existing one is kept and marked
        // read.
        ChatSessionManager.getInstance().loadSession(group.mChatId, chatSession -> {
            if (chatSession == null) {
                session = ChatSessionUtil.buildGroupSession(group);
                ChatSessionManager.getInstance().updateSession(session);
            } else {
                session = chatSession;
                ChatSessionManager.getInstance().markRead(group.mChatId);
            }
        });
    }

    public void release() {
        ChatSessionManager.getInstance().setCurrentChatId("");
    }

    public void updateReadTime(final List<ChatMessage> messages) {
        if (!messages.isEmpty() && session != null && session.getChatType() == 1) {
            ChatMessage chatMessage = messages.get(messages.size() - 1);
            if (chatMessage != null && chatMessage.getType() == 10) {
                ChatSessionManager.getInstance().setTime(group.mChatId, System.currentTimeMillis());
            }
        }
    }
}
