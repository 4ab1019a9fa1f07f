/*
 * Splits session events between two ChatSessionDispatcher instances, one for group chats and one
 * for everything else, so group and single chat screens register and receive separately.
 * Per-session events are routed by the session's chat type, where only type 3 counts as group.
 * refreshList turns a loaded batch into either per-item add events or one list event.
 */
package com.elverix.aajachat.chat.dispatch;

import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.chat.session.ChatSessionListener;

import java.util.List;

/**
 * 聊天列表刷新工具
 */
public class ChatSessionNotifier {
    // 群聊会话类型
    private static final int CHAT_TYPE_GROUP = 3;

    // 针对单聊的会话通知派发器
    private ChatSessionDispatcher singleChatDispatcher;

    // 针对群聊的会话通知派发器
    private ChatSessionDispatcher groupChatDispatcher;

    public ChatSessionNotifier() {
        singleChatDispatcher = new ChatSessionDispatcher();
        groupChatDispatcher = new ChatSessionDispatcher();
    }

    public void addSingleListener(ChatSessionListener listener) {
        singleChatDispatcher.addListener(listener);
    }

    public void addGroupListener(ChatSessionListener listener) {
        groupChatDispatcher.addListener(listener);
    }

    public void removeSingleListener(ChatSessionListener listener) {
        singleChatDispatcher.removeListener(listener);
    }

    public void removeGroupListener(ChatSessionListener listener) {
        groupChatDispatcher.removeListener(listener);
    }

    public void notifySingleListChanged(List<ChatSession> sessions) {
        singleChatDispatcher.notifyListChanged(sessions);
    }

    public void notifyGroupListChanged(List<ChatSession> sessions) {
        groupChatDispatcher.notifyListChanged(sessions);
    }

    public void notifyAdded(ChatSession session) {
        // Any type other than 3, unknown ones included, goes to the single chat listeners.
        if (session.getChatType() == CHAT_TYPE_GROUP) {
            groupChatDispatcher.notifyAdded(session);
        } else {
            singleChatDispatcher.notifyAdded(session);
        }
    }

    /**
     * Sends the list to one listener through the single chat dispatcher's Handler, whether or not
     * that listener is registered.
     */
    public void dispatchListToSingle(List<ChatSession> sessions, ChatSessionListener listener) {
        singleChatDispatcher.notifyListTo(sessions, listener);
    }

    public void dispatchListToGroup(List<ChatSession> sessions, ChatSessionListener listener) {
        groupChatDispatcher.notifyListTo(sessions, listener);
    }

    public void notifyRemoved(ChatSession session) {
        if (session.getChatType() == CHAT_TYPE_GROUP) {
            groupChatDispatcher.notifyRemoved(session);
        } else {
            singleChatDispatcher.notifyRemoved(session);
        }
    }

    public void notifyUpdated(ChatSession session) {
        if (session.getChatType() == CHAT_TYPE_GROUP) {
            groupChatDispatcher.notifyChanged(session);
        } else {
            singleChatDispatcher.notifyChanged(session);
        }
    }

    public void refreshList(boolean onRefresh, List<ChatSession> listData) {
        // An empty list sends nothing, so listeners get no event saying the list became empty.
        if (listData.isEmpty()) {
            return;
        }
        if (!onRefresh) {
            // When onRefresh is false, each session is sent one at a time as an added one,
            // routed by its own chat type.
            for (ChatSession chat : listData) {
                notifyAdded(chat);
            }
            return;
        }

        // Only the first session's type picks the target: with onRefresh true, a group session
        // followed by a single one goes whole to the group listeners.
        if (listData.get(0).getChatType() == CHAT_TYPE_GROUP) {
            notifyGroupListChanged(listData);
            return;
        }

        notifySingleListChanged(listData);
    }
}
