package com.elverix.aajachat.business.wishingtree.unread;

import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

/**
 * Unread count of the wishing-tree (stranger, type 3) chats that are not muted, shown on the tree's
 * inbox and on the merged wish row of the chat list. The count is read from the stored sessions,
 * so reading a chat or a new message is reflected without a report. changeUnreadCount is the
 * report of a change (its size as the caller sees it): the listeners get the new count on the main
 * thread, after the caller has stored the change.
 */
public class WishTreeUnreadCounter {

    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    private static final WishTreeUnreadCounter INSTANCE = new WishTreeUnreadCounter();

    private final List<UnreadCountListener> listeners = new CopyOnWriteArrayList<>();

    public static WishTreeUnreadCounter getInstance() {
        return INSTANCE;
    }

    public int getUnreadCount() {
        List<ChatSession> sessions = ChatSessionManager.getInstance().getWishSessions();
        int count = 0;
        if (sessions != null) {
            for (ChatSession session : sessions) {
                if (session.getChatType() == 3 && !session.getIsNoDisturb()) {
                    count += session.getUnreadNum();
                }
            }
        }
        return count;
    }

    public void changeUnreadCount(int delta) {
        TaskScheduler.post(TaskScheduler.MAIN, () -> notifyListeners(getUnreadCount()));
    }

    /**
     * On logout: the listeners are told the count is 0 before the next account's sessions load.
     */
    public void reset() {
        TaskScheduler.post(TaskScheduler.MAIN, () -> notifyListeners(0));
    }

    public void registerListener(UnreadCountListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onUnreadCountChanged(getUnreadCount());
        }
    }

    public void unregisterListener(UnreadCountListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners(int count) {
        for (UnreadCountListener listener : listeners) {
            listener.onUnreadCountChanged(count);
        }
    }
}
