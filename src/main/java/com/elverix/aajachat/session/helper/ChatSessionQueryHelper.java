/*
 * Read access to sessions: almost every method reads SessionCache directly. getSessionAsync and
 * getSessionListAsync answer from the cache once the local load is done. Before that they queue a
 * query on the shared listener, and the base class runs it once a listener is set. isSessionHidden
 * is the only method that calls the listener directly.
 */
package com.elverix.aajachat.session.helper;

import com.elverix.aajachat.chat.dispatch.ChatSessionNotifier;
import com.elverix.aajachat.common.dao.ChatSession;
import com.elverix.aajachat.session.cache.SessionCache;
import com.elverix.aajachat.session.callback.ResultCallback;

import java.util.List;
import java.util.Queue;

/**
 * 会话查询相关的
 */
public class ChatSessionQueryHelper extends BaseSessionHelper {

    public ChatSessionQueryHelper(SessionCache sessionStore,
                                  ChatSessionNotifier sessionNotifier, Queue<Runnable> pendingTasks) {
        super(sessionStore, sessionNotifier, pendingTasks);
    }

    /**
     * Once the local load is done, the callback runs before this method returns and may receive
     * null for an unknown chatId. Before that, it runs later, from the drained queue.
     */
    public void getSessionAsync(final String chatId, final ResultCallback<ChatSession> resultCallback) {
        if (sessionStore.isLocalLoaded()) {
            resultCallback.onResult(sessionStore.getSession(chatId));
        } else {
            pendingTasks.offer(() -> sessionListener.getSessionByChatId(chatId, resultCallback));
            flushPendingTasks();
        }
    }

    public ChatSession getSession(String chatId) {
        return sessionStore.getSession(chatId);
    }

    public boolean existsSession(String chatId) {
        return sessionStore.isActive(chatId);
    }

    /**
     * Called directly, not through the queue, so a listener must already be set.
     */
    public boolean isSessionHidden(String chatId) {
        return sessionListener.isSessionHidden(chatId);
    }

    public boolean isSessionMuted(String chatId) {
        return sessionStore.isNoDisturb(chatId);
    }

    public boolean isSessionTopped(String chatId) {
        return sessionStore.isTopped(chatId);
    }

    public List<ChatSession> getDirectSessions() {
        return sessionStore.getDirectSessions();
    }

    public List<ChatSession> getActiveSessions() {
        return sessionStore.getActiveSessions();
    }

    /**
     * Returns the cache's group-session snapshot, the same list that registerWishListener replays.
     */
    public List<ChatSession> getWishSessions() {
        return sessionStore.getGroupSessionsSnapshot();
    }

    public int getUserId(String chatId) {
        return sessionStore.getUserId(chatId);
    }

    /**
     * Returns the cached direct sessions when local data is loaded; otherwise the listener query
     * answers later.
     */
    public void getSessionListAsync(ResultCallback<List<ChatSession>> resultCallback) {
        if (sessionStore.isLocalLoaded()) {
            resultCallback.onResult(sessionStore.getDirectSessions());
        } else {
            pendingTasks.offer(() -> sessionListener.queryPrivateSessionList(resultCallback));
            flushPendingTasks();
        }
    }

    public boolean isOwnedBy(final int userId, final String chatId) {
        return sessionStore.isOwnedBy(userId, chatId);
    }

    public ChatSession findSingleSessionByUser(int userId) {
        return sessionStore.findSingleSessionByUser(userId);
    }

    public int getSessionType(String chatId) {
        return sessionStore.getChatType(chatId);
    }

}
