/*
 * Fans message events out to subscribers kept in two registries: status listeners keyed by chat id
 * and send listeners keyed by an integer category. Registration and removal change the registries
 * directly on the caller's thread. updateStatus and updateMessages hand their work to
 * TaskScheduler queue 2 and read the registries from inside that task. A status update may first
 * raise a notification, then reaches the chat's listeners, then the send listeners registered
 * under the same category number. clear drops only the chat-keyed subscriptions, and type
 * subscriptions survive it.
 */
package com.elverix.aajachat.chat.cache;

import android.util.SparseArray;

import com.elverix.aajachat.chat.listener2.MessageSendListener;
import com.elverix.aajachat.chat.listener2.MessageStatusListener;
import com.elverix.aajachat.common.dao.ChatMessage;
import com.elverix.aajachat.notification.NotifyManager2;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 负责消息状态与事件的多路分发
 */
public class ChatMessageDispatcher implements MessageStatusListener {

    /**
     * Send listeners grouped by the category number that updateStatus later looks up; one HashSet
     * per key means a listener registered twice is called once.
     */
    private SparseArray<Set<MessageSendListener>> listenersByType = new SparseArray<>();
    /**
     * Status listeners per chat id; entries are never removed from the map, so a chat whose last
     * listener is removed keeps an empty set.
     */
    private Map<String, Set<MessageStatusListener>> listenersByChat = new HashMap<>();

    ChatMessageDispatcher() {
    }

    /**
     * 注册：按会话ID订阅消息状态
     */
    void addChatListener(String chatId, MessageStatusListener listener) {
        Set<MessageStatusListener> set;
        if (!listenersByChat.containsKey(chatId)) {
            set = new HashSet<>();
            listenersByChat.put(chatId, set);
        } else {
            set = listenersByChat.get(chatId);
        }
        // Adding a listener that is already registered leaves the set unchanged.
        set.add(listener);
    }

    /**
     * 注册：按消息类型订阅发送事件
     */
    void addTypeListener(int type, MessageSendListener l) {
        // For a known type the put below stores the same set instance again; for a new type it
        // registers the fresh set before the listener is added.
        Set<MessageSendListener> set = listenersByType.indexOfKey(type) >= 0 ?
                listenersByType.get(type) : new HashSet<>();
        listenersByType.put(type, set);
        set.add(l);
    }

    /**
     * 取消：按会话ID取消订阅
     */
    void removeChatListener(String chatId, MessageStatusListener l) {
        // Unknown chat ids are ignored, so removing before registering does nothing.
        if (!listenersByChat.containsKey(chatId)) return;
        listenersByChat.get(chatId).remove(l);
    }

    /**
     * 取消：按类型取消订阅
     */
    void removeTypeListener(int type, MessageSendListener l) {
        Set<MessageSendListener> set = listenersByType.get(type);
        if (set != null) set.remove(l);
    }

    /**
     * 清空按会话ID的订阅关系
     */
    void clear() {
        // Listeners registered through addTypeListener are not touched here.
        listenersByChat.clear();
    }

    /**
     * 分发状态变更
     */
    @Override
    public void updateStatus(int category, ChatMessage message) {
        // The listener sets are read when the task runs, so a listener added or removed after this
        // call but before the task starts changes who is notified.
        TaskScheduler.schedule(2, () -> {
            // 1. 排除聊天类型为 3 和 4 的消息
            if (isStorable(message))
                NotifyManager2.dispatchNotification(category, message);

            // 2. 按会话ID通知监听器
            Set<MessageStatusListener> chatListeners = listenersByChat.get(message.getChatId());
            // Example: category 3 for a chat with no listeners skips this loop but can still reach
            // type listeners registered under 3.
            if (chatListeners != null) {
                for (MessageStatusListener listener : chatListeners) {
                    listener.updateStatus(category, message);
                }
            }

            // 3. 按消息类型通知监听器
            Set<MessageSendListener> typeListeners = listenersByType.get(category);
            // Type listeners are matched by the category passed to updateStatus, not by any field
            // of the message itself.
            if (typeListeners != null) {
                for (MessageSendListener l : typeListeners) {
                    l.onMessageSent(message);
                }
            }
        });
    }


    /**
     * Returns false only for chat types 4 and 3; every other value, including ones not used
     * elsewhere here, lets the notification through.
     */
    private boolean isStorable(ChatMessage message) {
        return message.getChatType() != 4
                && message.getChatType() != 3;
    }

    /**
     * 分发消息列表更新
     *
     * @param chatId 会话ID
     * @param users  最新的消息列表
     */
    @Override
    public void updateMessages(String chatId, List<ChatMessage> users) {
        // 在 2 号队列中异步执行
        TaskScheduler.schedule(2, () -> {
            // The same users list instance is passed to every listener of the chat.
            Set<MessageStatusListener> listeners = listenersByChat.get(chatId);
            if (listeners == null) return;

            // 遍历所有监听该会话的回调，传递更新后的列表
            for (MessageStatusListener l : listeners) {

                l.updateMessages(chatId, users);

            }
        });
    }
}
