/*
 * In-memory cache holding up to 12 time-sorted messages per session and trimming to 1200 messages
 * overall by evicting whole sessions. sessionOrder lists session ids from least to most recently
 * touched; each add or merge moves its session to the tail and then evicts sessions from the head
 * while totalCount exceeds TOTAL_CAPACITY. totalCount is adjusted by hand on every insert, removal
 * and merge, and must equal the sum of the list sizes for eviction to stop at the right point.
 * Public methods are synchronized on the instance, but getMessages returns the live list.
 */
package com.elverix.aajachat.chat.cache.memory;

import com.elverix.aajachat.chat.cache.ChatMessageUsers;
import com.elverix.aajachat.chat.helper.ChatSorter;
import com.elverix.aajachat.common.dao.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SessionMessageCache {
    /**
     * With 12 messages per session this is 100 full sessions.
     */
    private final static int TOTAL_CAPACITY = 1200;
    private final static int SESSION_CAPACITY = 12;

    /**
     * Head is the least recently touched session and tail the most recent; each id appears at most
     * once because touchSession removes it before adding.
     */
    private LinkedList<String> sessionOrder = new LinkedList<>();
    private Map<String, List<ChatMessage>> messagesBySession = new HashMap<>();

    /**
     * Messages across all cached lists.
     */
    private int totalCount;

    private void insertSorted(ChatMessage message) {

        // A session created here is only put into sessionOrder when addMessage calls touchSession
        // afterwards.
        List<ChatMessage> messages = messagesBySession.get(message.getChatId());

        if (messages == null) {

            messages = new ArrayList<>();
            messages.add(message);

            messagesBySession.put(message.getChatId(), messages);

            totalCount++;

            return;
        }

        // 按时间插入，时间越小位置越靠前
        if (messages.isEmpty()) {
            messages.add(message);
            totalCount++;
        } else {
            // 缓存已满且消息不比最旧的新时不插入
            if (message.getTime() > messages.get(0).getTime()
                    || messages.size() < SESSION_CAPACITY) {

                // 已存在该消息，并且为系统消息，则移除
                if (ChatMessageUsers.isSystemMessage(message)
                        && messages.remove(message)) {

                    // Removing an equal type-10 message first lets the loop below put the new copy
                    // at its time position instead of stopping at the old copy.
                    totalCount--;
                }

                    // 按时间插入，时间越小位置越靠前
                    boolean inserted = false;
                    // Scans from the newest end, so a message newer than all cached ones is placed
                    // after one comparison.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        ChatMessage item = messages.get(i);
                        // 遇到相同的消息则停止查找
                        if (item.equals(message)) {
                            // At a duplicate nothing is inserted, and the message is not added
                            // again.
                            inserted = true;
                            // Equality is ChatMessage.equals, so an equal message already in the
                            // list leaves the list and the count unchanged.
                            break;
                        }
                        // 放到时间不大于它的消息后面
                        else if (item.getTime() <= message.getTime()) {
                            messages.add(i + 1, message);
                            inserted = true;
                            totalCount++;
                            break;
                        }
                    }
                    if (!inserted) {
                        // Reached when every cached message is newer than the new one.
                        messages.add(0, message);
                        totalCount++;
                    }
                    // 超出容量，移除最旧的消息
                    if (messages.size() > SESSION_CAPACITY) {
                        // Example: a full session of 12 whose oldest time is 100 ignores a new
                        // message at 90, but accepts one at 150, reaching 13 entries, so the entry
                        // at index 0 is dropped and totalCount ends unchanged.
                        messages.remove(0);

                        totalCount--;
                    }
                }
            }
    }

    /**
     * The session is touched even when insertSorted stored nothing, so a rejected or duplicate
     * message still makes its session the most recent.
     */
    public synchronized void addMessage(ChatMessage message) {

        // 按时间插入，时间越小位置越靠前
        insertSorted(message);

        // 更新最新会话的排序
        touchSession(message.getChatId());

        // 淘汰较老的会话
        trimCache();
    }

    public synchronized List<ChatMessage> getMessages(String sessionId) {
        List<ChatMessage> messageList = messagesBySession.get(sessionId);

        // Returns the cached list itself, so a caller that changes it changes the cache without
        // updating totalCount.
        return messageList == null ? Collections.emptyList() : messageList;
    }

    /**
     * Matches by equals and replaces only the newest matching entry; unlike removeMessage, it does
     * not compare local ids.
     */
    public synchronized void replaceMessage(ChatMessage message) {
        List<ChatMessage> messageList = messagesBySession.get(message.getChatId());
        if (messageList == null || messageList.isEmpty()) {
            return;
        }
        for (int i = messageList.size() - 1; i >= 0; i--) {
            // 找到相同的消息后替换
            if (messageList.get(i).equals(message)) {
                messageList.set(i, message);
                break;
            }
        }
    }

    /**
     * Merges and sorts just like appendMessages; only the early exit in mergeMessages, which
     * applies to appends, sets the two apart.
     */
    public synchronized void prependMessages(String sessionId, List<ChatMessage> messages) {

        mergeMessages(sessionId, messages, false);

        // 更新最新会话的排序
        touchSession(sessionId);

        // 淘汰较老的会话
        trimCache();

    }

    /**
     * With append true, a full session ignores a batch whose newest message is no newer than its
     * oldest cached one.
     */
    public synchronized void appendMessages(String sessionId, List<ChatMessage> messages) {

        mergeMessages(sessionId, messages, true);

        // 更新最新会话的排序
        touchSession(sessionId);

        // 淘汰较老的会话
        trimCache();

    }

    /**
     * Matches by local id and removes only the newest match.
     */
    public synchronized void removeMessage(ChatMessage message) {
        List<ChatMessage> messages = messagesBySession.get(message.getChatId());
        if (messages == null || messages.isEmpty()) {
            return;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            // 删除将要删除的消息
            if (messages.get(i).getMsgLocalId() == message.getMsgLocalId()) {
                messages.remove(i);

                totalCount--;

                break;
            }
        }
    }

    private void touchSession(String sessionId) {
        sessionOrder.remove(sessionId);
        sessionOrder.add(sessionId);    // 尾部放最近会话
    }

    public synchronized void removeSession(String sessionId) {
        sessionOrder.remove(sessionId);

        // For an unknown session only the order entry is removed and the count stays the same.
        List<ChatMessage> messages = messagesBySession.remove(sessionId);
        if (messages != null && !messages.isEmpty()) {
            // 更新总数
            totalCount -= messages.size();
        }
    }

    private void trimCache() {
        while (totalCount > TOTAL_CAPACITY) {
            // Example: at 1205 after an add, the head session and its 12 messages are evicted,
            // leaving 1193, and the loop stops.
            String session = sessionOrder.poll();
            List<ChatMessage> messages = messagesBySession.remove(session);
            if (messages != null) {
                // 更新总数
                totalCount -= messages.size();
            }
        }
    }

    public synchronized void clear() {
        // 清空
        totalCount = 0;
        // Emptied together with the count so all three stay consistent.
        sessionOrder.clear();
        messagesBySession.clear();
    }

    public synchronized void clearChanges() {
        // 清除最近三个会话的变更标记
        for (int i = sessionOrder.size() - 1; i >= Math.max(sessionOrder.size() - 3, 0); i--) {
            String session_id = sessionOrder.get(i);
            List<ChatMessage> messages = messagesBySession.get(session_id);
            if (messages == null || messages.isEmpty()) {
                return;
            }
            for (ChatMessage message : messages) {
                message.nameChange = null;

                message.avatarChange = null;
            }
        }
    }

    private void mergeMessages(String chatId, List<ChatMessage> messages, boolean append) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Both the window and the early-exit check assume the incoming list is sorted oldest
        // first, so its newest 12 are at the end.
        List<ChatMessage> old = messagesBySession.get(chatId);

        // 限制只存对应数量的消息
        List<ChatMessage> window = messages.subList(getWindowStart(messages), messages.size());

        // 没有缓存
        if (old == null) {
            // A new session stores the window itself, a subList view backed by the caller's list.
            messagesBySession.put(chatId, window);

            totalCount += window.size();

            return;
        }
        // 没有消息，则合并
        if (old.isEmpty()) {
            old.addAll(window);

            totalCount += window.size();

            return;
        }
        // 消息数量已满，并且新更新的消息时间都很早，则不需要更新
        if (append && old.size() >= SESSION_CAPACITY && messages.get(messages.size() - 1).getTime() <= old.get(0).getTime()) {
            return;
        }
        // 更新总数
        totalCount -= old.size();

        // 已添加的，则移除
        window = new ArrayList<>(window);
        // removeAll uses equals, so messages already cached are not added twice; the count drops
        // by the old size beforehand and rises by the trimmed size afterwards, so the net change
        // is the size difference after sorting keeps the newest 12.
        window.removeAll(old);

        // 添加到之前的列表中
        old.addAll(window);

        // 按时间排序
        ChatSorter.sortMessagesByTime(old);

        // 限制只存对应数量的消息
        List<ChatMessage> trim = old.subList(getWindowStart(old), old.size());

        // 重新做一次钳制
        messagesBySession.put(chatId, trim);

        // 更新总数
        totalCount += trim.size();
    }

    /**
     * Example: 20 messages give a start of 8, keeping indices 8 to 19; 5 messages give 0 and keep
     * them all.
     */
    private int getWindowStart(List<ChatMessage> messages) {
        return Math.max(messages.size() - SESSION_CAPACITY, 0);
    }
}
