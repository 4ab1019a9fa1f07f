package com.elverix.aajachat.chat.session;

import com.elverix.aajachat.common.dao.ChatSession;

import java.util.List;

/**
 * 聊天会话监听器
 */


public interface ChatSessionListener {

    /**
     * 新增会话
     */
    void onSessionAdded(ChatSession session);

    /**
     * 更新会话
     */
    void onSessionUpdated(ChatSession session);

    /**
     * 会话被删除
     */
    void onSessionRemoved(ChatSession session);

    /**
     * 获取会话列表
     */
    void onSessionsLoaded(List<ChatSession> sessions);
}
