/*
 * Holds one set of ChatSessionListener objects and delivers session events to them on the main
 * thread. Adding and removing run on the main thread, either directly or through a posted
 * Runnable. Each notify method posts a loop over the set to the main Handler, so callbacks run on
 * the UI thread in the order they were posted.
 */
package com.elverix.aajachat.chat.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.chat.session.ChatSessionListener;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 消息通知派发
 */
class ChatSessionDispatcher {
    // 消息状态的监听列表，使用线程安全的 CopyOnWriteArraySet
    private Set<ChatSessionListener> listeners = new CopyOnWriteArraySet<>();
    // 主线程 Handler，用于将事件分发到 UI 线程
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 添加监听器，非主线程调用时切换到主线程添加
     */
    void addListener(ChatSessionListener listener) {
        // Off the main thread the add is only posted, so a notify call made right after may still
        // see an empty set.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 如果当前就在主线程，直接添加
            listeners.add(listener);
            return;
        }
        // 否则切换到主线程执行
        handler.post(() -> listeners.add(listener));
    }

    /**
     * 移除监听器，非主线程调用时切换到主线程移除
     */
    void removeListener(ChatSessionListener listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // 当前线程为主线程，直接移除
            listeners.remove(listener);
            return;
        }
        // 否则切换到主线程执行
        handler.post(() -> listeners.remove(listener));
    }

    /**
     * 单个会话发生变化时的处理
     */
    void notifyChanged(ChatSession session) {
        // The empty check runs on the caller's thread at call time; with no listener registered
        // yet, the event is dropped, not queued.
        if (listeners.isEmpty()) {
            return; // 没有监听器，不处理
        }
        // 调用监听器的 onSessionUpdated 方法
        handler.post(() -> {
            // The copy-on-write set iterates over a snapshot, so a listener that removes itself
            // inside its callback does not disturb the loop.
            for (ChatSessionListener listener : listeners) {
                listener.onSessionUpdated(session);
            }
        });
    }

    /**
     * 单个会话通知
     */
    void notifyAdded(ChatSession session) {
        if (listeners.isEmpty()) {
            return; // 没有监听器，不处理
        }
        // 调用监听器的 onSessionAdded 方法
        handler.post(() -> {
            for (ChatSessionListener listener : listeners) {
                listener.onSessionAdded(session);
            }
        });
    }

    /**
     * 整表刷新通知
     */
    void notifyListChanged(List<ChatSession> sessions) {
        if (listeners.isEmpty()) {
            return; // 没有监听器，不处理
        }
        // 调用监听器的 onSessionsLoaded 方法，通知会话列表更新
        handler.post(() -> {
            for (ChatSessionListener listener : listeners) {
                listener.onSessionsLoaded(sessions);
            }
        });
    }

    /**
     * 单个会话通知
     */
    void notifyRemoved(ChatSession session) {
        if (listeners.isEmpty()) {
            return; // 没有监听器，不处理
        }
        // 调用监听器的 onSessionRemoved 方法
        handler.post(() -> {
            for (ChatSessionListener listener : listeners) {
                listener.onSessionRemoved(session);
            }
        });
    }

    /**
     * Unlike the notify methods, this skips the empty check and calls the given listener even if
     * it is not in the set.
     */
    void notifyListTo(List<ChatSession> list, ChatSessionListener listener) {
        // 给特定监听器发送刷新通知
        handler.post(() -> {
            listener.onSessionsLoaded(list);
        });
    }
}
