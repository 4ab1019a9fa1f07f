package com.elverix.aajachat.business.wishingtree.unread;

import com.elverix.aajachat.chat.session2.ChatSessionManager;
import com.elverix.aajachat.common.dao.ChatSession;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lib.shared.base.util.thread.scheduler.TaskScheduler;

/**
 * Total unread count of the wishing-tree (stranger) chats that are not muted, shown on the tree's
 * inbox and on the merged wish row of the chat list. It starts from the stored sessions (type 3)
 * and then follows the changes callers report; it never goes below 0.
 */
public class WishTreeUnreadCounter {

    public interface UnreadCountListener {
        void onUnreadCountChanged(int count);
    }

    private static final WishTreeUnreadCounter INSTANCE = new WishTreeUnreadCounter();

    private final List<UnreadCountListener> listeners = new CopyOnWriteArrayList<>();
    private int unreadCount = -1;

    public static WishTreeUnreadCounter getInstance() {
        return INSTANCE;
    }

    public synchronized int getUnreadCount() {
        if (unreadCount < 0) {
            unreadCount = countStoredUnread();
        }
        return unreadCount;
    }

    public void changeUnreadCount(int delta) {
        int count;
        synchronized (this) {
            count = Math.max(0, getUnreadCount() + delta);
            unreadCount = count;
        }
        notifyListeners(count);
    }

    public void reset() {
        synchronized (this) {
            unreadCount = 0;
        }
        notifyListeners(0);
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
        TaskScheduler.post(TaskScheduler.MAIN, () -> {
            for (UnreadCountListener listener : listeners) {
                listener.onUnreadCountChanged(count);
            }
        });
    }

    private static int countStoredUnread() {
        List<ChatSession> sessions = ChatSessionManager.getInstance().getAllSessionsSnapshot();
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
}
