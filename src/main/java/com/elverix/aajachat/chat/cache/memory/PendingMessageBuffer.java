/*
 * Keeps a time-ordered in-memory list of messages for whichever chat ChatSessionUtil reports as
 * current, and ignores adds, updates, history requests and session clears for other chats.
 * ChatMessageManager adds group messages here and serves the current chat's history from it
 * instead of the database. A first history request gets a copy of the whole list, and any later
 * page gets an empty result marked as having no more.
 */
package com.elverix.aajachat.chat.cache.memory;

import com.elverix.aajachat.chat.db.callback.HistoryCallback;
import com.elverix.aajachat.chat.db.model.HistoryQuery;
import com.elverix.aajachat.chat.session2.ChatSessionUtil;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PendingMessageBuffer {
    /**
     * Sorted by ascending getTime; messages with equal times keep their arrival order.
     */
    private List<ChatMessage> pendingMessages = new ArrayList<>();

    /**
     * The reported total is 0 in every branch, and the list passed on for a first request is a
     * copy, so the callback cannot change the buffer.
     */
    public void loadMessages(HistoryQuery query, HistoryCallback callback) {
        if (!ChatSessionUtil.isCurrentUid(query.chatId)) {
            callback.onHistoryLoaded(false, Collections.emptyList(), 0);
            return;
        }

        // 只有首次都尝试读取缓存消息
        if (query.time < 0) {
            // 返回暂存消息的副本
            callback.onHistoryLoaded(true, new ArrayList<>(pendingMessages), 0);
        } else {
            // 首次已经读取过了，不需要再读
            callback.onHistoryLoaded(false, Collections.emptyList(), 0);
        }
    }

    public void updateMessage(ChatMessage message) {
        if (!ChatSessionUtil.isCurrentUid(message.getChatId())) {
            return;
        }

        // Searches from the newest end and replaces the first entry with the same local id; an
        // unknown id changes nothing.
        for (int i = pendingMessages.size() - 1; i >= 0; i--) {
            if (pendingMessages.get(i).getMsgLocalId() == message.getMsgLocalId()) {
                pendingMessages.set(i, message);
                break;
            }
        }
    }

    public void clearChangeFlags() {
        for (ChatMessage message : pendingMessages) {
            // The flags are cleared on the buffered message objects themselves, so any other
            // holder of those objects sees the change.
            message.avatarChange = null;
            message.nameChange = null;
        }
    }

    public void addMessage(ChatMessage message) {
        if (!ChatSessionUtil.isCurrentUid(message.getChatId())) {
            return;
        }
        if (pendingMessages.isEmpty()) {
            pendingMessages.add(message);
        } else {
            // A message older than everything buffered matches no entry and is added at index 0.
            for (int i = pendingMessages.size() - 1; i >= 0; i--) {
                // 放到时间不大于它的消息后面
                if (message.getTime() >= pendingMessages.get(i).getTime()) {
                    // Example: for buffered times 10, 20, 30, a new message at 20 first matches
                    // index 1 and is inserted at index 2, after the existing 20.
                    pendingMessages.add(i + 1, message);
                    break;
                }
                if (i == 0) {
                    pendingMessages.add(0, message);
                }
            }
        }
    }

    /**
     * Adds without the current-chat check and without sorting, so the list stays ordered only when
     * the messages passed are older than everything buffered and are already in time order.
     */
    public void prependMessages(List<ChatMessage> messages) {
        // 在头部添加上消息
        pendingMessages.addAll(0, messages);
    }

    /**
     * Only the current chat's id empties the buffer.
     */
    public void clearSession(String sessionId) {
        if (!ChatSessionUtil.isCurrentUid(sessionId)) {
            return;
        }

        // 清除暂存的消息
        pendingMessages.clear();
    }

    public void clear() {
        // 清除暂存的消息
        pendingMessages.clear();
    }
}
